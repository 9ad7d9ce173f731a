package com.huawei.hag.assistant.bean.ability;

/**
 * The ability of a QueryAbilityDetail in the old abilities-inquiry reply.
 */
public class QueryAbility {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "QueryAbility{" + "name='" + name + '\'' + '}';
    }
}
