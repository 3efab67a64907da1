/*
 * Holds a vote entry with an id, name, url, vote count and voted flag as a plain Serializable
 * bean.
 */
package com.dalmevio.beaver.entity;

import java.io.Serializable;

public class VoteEntity implements Serializable {
    private String id;
    private String name;
    private String url;
    /**
     * vote_count is a string, so sorting it directly puts "10" before "9"; parse it first.
     */
    private String vote_count;
    /**
     * voted is false until set and is not tied to vote_count.
     */
    private boolean voted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVote_count() {
        return vote_count;
    }

    public void setVote_count(String vote_count) {
        this.vote_count = vote_count;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}
