/*
 * List adapter for friend rows. Each row shows the friend's name, an avatar with stars and online
 * state, and a delete icon. setShowDeleteIcons turns that icon on or off for every row at once.
 * Rows are recycled through a view holder stored in each row's tag.
 */
package com.briritor.cars.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.models.Friend;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.views.AvatarImage;
import com.briritor.cars.views.IconView;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends BaseAdapter {
    /**
     * Points at the holder of the row being bound; getView reassigns it from a new or recycled row
     * before any use, so it is never read across rows.
     */
    private FriendViewHolder viewHolder;
    private Friend currentFriend;
    private List<Friend> friends = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean showDeleteIcons;

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    public FriendsAdapter(Context context, List<Friend> friends) {
        // Replaces the empty default list with the caller's list, which must not be null since
        // getCount calls size() on it.
        this.friends = friends;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;

        notifyDataSetChanged();
    }

    public void setShowDeleteIcons(boolean showDeleteIcons) {
        this.showDeleteIcons = showDeleteIcons;

        notifyDataSetChanged();
    }

    public boolean isShowDeleteIcons() {
        return showDeleteIcons;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    public Friend getFriend(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the friend's mId.
        return friends.get(position).mId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflateItemView();
        }
        else {
            viewHolder = (FriendViewHolder) convertView.getTag();
        }

        currentFriend = friends.get(position);
        viewHolder.nameView.setText(currentFriend.mFriendName);
        // Without an avatar URL the row shows the default picture, not a recycled row's image.
        if (!TextUtils.isEmpty(currentFriend.mFriendAvatar))
            viewHolder.avatarView.setAvatarImage(currentFriend.mFriendAvatar);
        else
            viewHolder.avatarView.setAvatarImageResource(R.drawable.default_user);
        viewHolder.avatarView.setStars(currentFriend.mStars);
        viewHolder.avatarView.setIsOnline(AppUtils.isOnline(currentFriend.mLastTimeOnline));

        // Visibility is set in both branches because a recycled row may still carry the other
        // state.
        if (showDeleteIcons)
            viewHolder.deleteIconView.setVisibility(View.VISIBLE);
        else
            viewHolder.deleteIconView.setVisibility(View.GONE);

        return convertView;
    }

    private View inflateItemView() {
        View convertView = inflater.inflate(R.layout.friends_list_item, null);
        viewHolder = new FriendViewHolder();
        viewHolder.nameView = (TextView)convertView.findViewById(R.id.friends_name);
        viewHolder.avatarView = (AvatarImage)convertView.findViewById(R.id.friends_avatar);
        viewHolder.deleteIconView = (IconView)convertView.findViewById(R.id.friends_delete_icon);
        convertView.setTag(viewHolder);
        return convertView;
    }

    public class FriendViewHolder {
        public TextView nameView;
        public AvatarImage avatarView;
        public IconView deleteIconView;
    }
}
