/*
 * Gathers a user's profile: ids, the chat name, personal details, social accounts, skills,
 * company, building, and four lists of hobbies, experiences, educations and portfolio entries.
 * MemberModel falls back to this profile's user_id, name, company and building when its own values
 * are missing. The four lists start empty rather than null, but their setters accept any list,
 * null included. getJid is the only getter that turns null into a default.
 */
package com.caltevan.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile. buddy_id is above 0 when the current user and this user are buddies; jid is the
 * chat user name ('service' marks the service account).
 */
public class UserProfileModel implements Serializable {

    /**
     * id and user_id are separate values; MemberModel reads user_id, not id, when its own user id
     * is 0 or less.
     */
    private int id;
    private int user_id;
    /**
     * buddy_id defaults to 0, so a profile whose buddy_id was never set reads as not a buddy.
     */
    private int buddy_id;
    /**
     * This field can hold null; only getJid hides that, so read the value through the getter.
     */
    private String jid;
    private String name;
    private String job_title;
    private String gender;
    private String date_of_birth;
    private String phone;
    private String email;
    private String about_me;
    private String sina_weibo;
    private String tencent_weibo;
    private String facebook;
    private String linkedIn;
    private String skills;
    private CompaniesModel company;
    private BuildingModel building;
    /**
     * Each list starts as a new empty ArrayList, so a freshly built profile can be iterated
     * without a null check.
     */
    private List<BasicInfoModel> hobbiesList = new ArrayList<>();
    private List<ProfileInfoDetailModel> experiencesList = new ArrayList<>();
    private List<ProfileInfoDetailModel> educationsList = new ArrayList<>();
    private List<PortfolioModel> portfoliosList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getBuddy_id() {
        return buddy_id;
    }

    public void setBuddy_id(int buddy_id) {
        this.buddy_id = buddy_id;
    }

    /**
     * Stores null as given; getJid maps it to an empty string when read.
     */
    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public String getSina_weibo() {
        return sina_weibo;
    }

    public void setSina_weibo(String sina_weibo) {
        this.sina_weibo = sina_weibo;
    }

    public String getTencent_weibo() {
        return tencent_weibo;
    }

    public void setTencent_weibo(String tencent_weibo) {
        this.tencent_weibo = tencent_weibo;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getLinkedIn() {
        return linkedIn;
    }

    public void setLinkedIn(String linkedIn) {
        this.linkedIn = linkedIn;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public CompaniesModel getCompany() {
        return company;
    }

    public void setCompany(CompaniesModel company) {
        this.company = company;
    }

    public BuildingModel getBuilding() {
        return building;
    }

    public void setBuilding(BuildingModel building) {
        this.building = building;
    }

    public List<BasicInfoModel> getHobbiesList() {
        return hobbiesList;
    }

    /**
     * Stores the given list itself, not a copy. Passing null undoes the empty default, and later
     * reads then return null.
     */
    public void setHobbiesList(List<BasicInfoModel> hobbiesList) {
        this.hobbiesList = hobbiesList;
    }

    public List<ProfileInfoDetailModel> getExperiencesList() {
        return experiencesList;
    }

    /**
     * Like the hobbies setter, this keeps the caller's list by reference and accepts null.
     */
    public void setExperiencesList(List<ProfileInfoDetailModel> experiencesList) {
        this.experiencesList = experiencesList;
    }

    public List<ProfileInfoDetailModel> getEducationsList() {
        return educationsList;
    }

    public void setEducationsList(List<ProfileInfoDetailModel> educationsList) {
        this.educationsList = educationsList;
    }

    /**
     * Returns the live list, so adding to it changes this profile directly.
     */
    public List<PortfolioModel> getPortfoliosList() {
        return portfoliosList;
    }

    public void setPortfoliosList(List<PortfolioModel> portfoliosList) {
        this.portfoliosList = portfoliosList;
    }

    /**
     * The chat user name; never null.
     */
    public String getJid() {
        // A null jid becomes "", so calling equals on the result, for example against 'service',
        // never throws.
        return jid == null ? "" : jid;
    }
}
