// Stand-in for the NetEase IM SDK's TeamMember (not served): one member of an IM group.
package com.netease.nimlib.sdk.team.model;

public interface TeamMember {
}
