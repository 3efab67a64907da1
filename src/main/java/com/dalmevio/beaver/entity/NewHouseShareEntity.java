/*
 * Builds share texts for a new housing project from company, agent and project names plus a
 * project link. The constructor trims the link's query down to its id, and the create methods
 * assemble greeting text for message, WeiXin, WeiBo and email. The WeiBo and email texts also pull
 * the stored user_phone from SharePreferenceWrap, falling back to an empty string.
 */
package com.dalmevio.beaver.entity;

import android.net.Uri;

import com.dalmevio.beaver.SharePreferenceWrap;

import java.io.Serializable;

public class NewHouseShareEntity implements Serializable {

    /**
     * The only constructor replaces these empty defaults with its arguments, which may be null and
     * would then print as null in the texts.
     */
    private String project_name = "";
    private String company_name = "";
    private String agent_name = "";
    private String project_url = "";

    public  NewHouseShareEntity(String company_name,String agent_name,String project_name,String project_url){
        this.company_name = company_name;
        this.agent_name = agent_name;
        this.project_name = project_name;
        // Example: p?id=5&src=a has the query id=5&src=a, which is replaced to give p?id=5. With
        // no query, the link is kept as given, and a query lacking id yields id=null.
        Uri uri = Uri.parse(project_url);
        // keep only the id parameter in the shared link
        this.project_url = uri.getQuery() == null ? project_url
                : project_url.replace(uri.getQuery(), "id="+uri.getQueryParameter("id"));
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_url() {
        return project_url;
    }

    public void setProject_url(String project_url) {
        this.project_url = project_url;
    }

    @Override
    public String toString() {
        return project_name+":"+project_url;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String createMessage(){
        StringBuffer sb = new StringBuffer();
        sb.append("您好，");
        sb.append(company_name+" "+agent_name+" 为您推荐："+project_name+" "+project_url);
        return sb.toString();
    }

    /**
     * Same greeting as createMessage, but without the link.
     */
    public String createWeixinMessage(){
        StringBuffer sb = new StringBuffer();
        sb.append("您好，");
        sb.append(company_name+" "+agent_name+" 为您推荐："+project_name);
        return sb.toString();
    }

    public String createWeibo(){

        SharePreferenceWrap sharePreferenceWrap = new SharePreferenceWrap();
        StringBuffer sb = new StringBuffer();
        sb.append("新盘分享：");
        sb.append(
                project_name+"，"+project_url+ "。"+
                        agent_name+"，"+
                        sharePreferenceWrap.getString("user_phone", "")
        );
        return sb.toString();
    }

    /**
     * Starts from createMessage, so the email body includes the link, then adds a closing line and
     * a signature of agent name, stored phone and company.
     */
    public String createEmail(){
        SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(createMessage());
        sBuffer.append("\n\n");
        sBuffer.append("祝您万事如意。");
        sBuffer.append("\n\n");
        sBuffer.append(agent_name + " "
                + eallSharePreferenceWrap.getString("user_phone", "")).append("\n")
                .append(company_name).append("\n");
        return sBuffer.toString();
    }

    public String createEmailTilte(){
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(agent_name).append("为您推荐新盘");
        return  sBuffer.toString();
    }

}
