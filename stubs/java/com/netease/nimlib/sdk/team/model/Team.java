// Stand-in for the NetEase IM SDK's Team (not served): an IM group.
package com.netease.nimlib.sdk.team.model;

public interface Team {
    int getMemberCount();
}
