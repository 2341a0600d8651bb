// Stand-in for the Tingyun (networkbench) APM agent, which no registry serves: pure pass-throughs, no monitoring.
package com.networkbench.agent.impl.api.v2;

/**
 * Marker the agent's bytecode rewriting adds to activities; it has no members.
 */
public interface TraceFieldInterface {
}
