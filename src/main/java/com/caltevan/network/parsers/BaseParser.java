package com.caltevan.network.parsers;

/**
 * Marker base of the static JSON parsers. Each subclass declares its own static parse methods, so
 * this class declares none.
 */
public class BaseParser {
}
