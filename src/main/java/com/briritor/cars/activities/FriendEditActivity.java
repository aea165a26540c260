/*
 * Shows the friends screen with its title and subtitle. It puts the list fragment declared in the
 * layout into edit mode, looking it up after setContentView has created it.
 */
package com.briritor.cars.activities;

import android.os.Bundle;

import com.briritor.cars.R;
import com.briritor.cars.fragments.FriendsListFragment;

public class FriendEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_activity);
        setActivityTitle(R.string.title_choose_friend);
        setSubTitle(R.string.friends_edit_sub_title);

        FriendsListFragment fragment = (FriendsListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.friends_list_fragment);
        fragment.setEditMode(true);
    }
}
