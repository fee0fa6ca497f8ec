// Stand-in for the NetEase chat kit's (UIKit, not served) TeamDataCache: the teams this device knows.
// Teams come from the IM server, which does not exist here, so none is known.
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.team.model.Team;

public class TeamDataCache {
    private static final TeamDataCache INSTANCE = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return INSTANCE;
    }

    /** Null for a team not known here. */
    public Team getTeamById(String teamId) {
        return null;
    }
}
