// Stand-in for the NetEase chat kit's (UIKit, not served) observables of friends, teams, user info
// and online state. Friends, teams and online state live on the IM server, which does not exist here,
// so none of them ever changes and registering only records nothing.
package com.netease.nim.uikit.api.model;

import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;

public class UIKitObservable {

    public void registerObserver(ContactChangedObserver observer, boolean register) {
    }

    public void registerObserver(UserInfoObserver observer, boolean register) {
    }

    public void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
    }

    public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer, boolean register) {
    }

    public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
    }
}
