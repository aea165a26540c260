/*
 * List adapter for the player's matches. The match list is sorted each time it is replaced.
 * getView binds the common parts of a row and calls updateStatusViews, which picks texts, icons
 * and visibilities from the match state and from whether the player moves next or sent the
 * invitation. Rows are recycled through a holder in the view tag, so each state branch sets every
 * visibility it depends on. removeMatch deletes from the same list the caller passed in.
 */
package com.briritor.cars.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.models.Match;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.views.AvatarImage;
import com.briritor.cars.views.IconView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchAdapter extends BaseAdapter {
    private MatchViewHolder viewHolder;
    private Match currentMatch;
    private List<Match> matches = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Used for string lookups with arguments and for colour resources in updateStatusViews.
     */
    private final Context context;

    @Override
    public Object getItem(int position) {
        return getMatch(position);
    }

    public MatchAdapter(Context context, List<Match> matches) {
        this.context = context;
        // Sorted here without the null check that setMatches has, so the constructor needs a
        // non-null list.
        replaceMatches(matches);

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Collections.sort reorders the caller's own list in place, and the adapter then holds that
     * same list.
     */
    private void replaceMatches(List<Match> matches) {
        this.matches = matches;
        Collections.sort(this.matches, new Comparator() {

            @Override
            public int compare(Object ox, Object oy) {
                Match x = (Match) ox;
                Match y = (Match) oy;

                return compareByState(x, y);
            }

            public int compareByState(Match x, Match y) {
                // The arguments are swapped, so states sort in descending order ignoring case: for
                // example, "running" comes before "finished" because r follows f.
                return y.mState.compareToIgnoreCase(x.mState);
            }
        });
    }

    public void setMatches(List<Match> matches) {
        // A null list is ignored, and the current matches stay shown.
        if (matches != null) {
            replaceMatches(matches);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    public Match getMatch(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflateItemView();
        } else {
            viewHolder = (MatchViewHolder) convertView.getTag();
        }

        currentMatch = matches.get(position);
        // Reset on every bind because a finished, seen match colours this icon by winner, and a
        // recycled row would otherwise keep that colour.
        viewHolder.iconView.setTextColor(Color.WHITE);

        updateStatusViews();

        // Shows the turn over the rounds, so turn 2 of 5 rounds gives "2/5"; the text is set in
        // every state, but only RUNNING makes it visible.
        viewHolder.roundsView.setText(currentMatch.mCurrentTurn + "/" + currentMatch.mRounds);
        if (TextUtils.isEmpty(currentMatch.getOpponentAvatarUrl()))
            viewHolder.avatarView.setAvatarImageResource(R.drawable.unknown_user);
        else
            viewHolder.avatarView.setAvatarImage(currentMatch.getOpponentAvatarUrl());
        viewHolder.avatarView.setStars(currentMatch.getOpponentStars());
        viewHolder.avatarView.setIsOnline(AppUtils.isOnline(currentMatch.getOpponentOnlineState()));

        return convertView;
    }

    private void updateStatusViews() {
        switch (currentMatch.getState()) {
            // Running: the icon is hidden and the rounds are shown. The status label appears only
            // when it is the player's turn; otherwise the second line shows the opponent's-turn
            // text with the opponent's name.
            case RUNNING:
                viewHolder.matchNameView.setText(currentMatch.mName);
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.roundsView.setVisibility(View.VISIBLE);

                if (currentMatch.isActorMe()) {
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText(R.string.game_state_your_turn);
                    viewHolder.inviteeNameView.setText(currentMatch.getOpponentName());
                } else {
                    viewHolder.statusView.setVisibility(View.INVISIBLE);
                    viewHolder.inviteeNameView.setText(context.getString(R.string.game_state_opponent_turn, currentMatch.getOpponentName()));
                }
                break;
            // Pending: a lock icon takes the place of the rounds, and the status label is hidden.
            case PENDING:
                viewHolder.matchNameView.setText(currentMatch.mName);
                viewHolder.inviteeNameView.setText(context.getString(R.string.game_state_pending));
                viewHolder.statusView.setVisibility(View.INVISIBLE);
                viewHolder.roundsView.setVisibility(View.GONE);
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.iconView.setIcon(R.string.icon_lock);
                break;
            // Invited: the inviter sees a waiting text and the invited icon, while the invitee
            // sees the invitation label, the game icon and the opponent's name.
            case INVITED:
                viewHolder.matchNameView.setText(currentMatch.mName);
                if (currentMatch.isInviterMe()) {
                    viewHolder.statusView.setVisibility(View.INVISIBLE);
                    viewHolder.inviteeNameView.setText(context.getString(R.string.game_state_invitation_wait, currentMatch.getOpponentName()));
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    viewHolder.roundsView.setVisibility(View.GONE);
                    viewHolder.iconView.setIcon(R.string.icon_invited);
                } else {
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText(R.string.game_state_invitation);
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    viewHolder.roundsView.setVisibility(View.GONE);
                    viewHolder.iconView.setIcon(R.string.icon_game);
                    viewHolder.inviteeNameView.setText(currentMatch.getOpponentName());
                }
                break;
            // Finished: the name line pairs the match name with the opponent's name, and the
            // second line gives the winner text. The trophy in the winner's colour appears only
            // once the result has been seen; before that, the admit icon is shown.
            case FINISHED:
                viewHolder.statusView.setVisibility(View.INVISIBLE);
                viewHolder.inviteeNameView.setText(currentMatch.mResult.getWinnerString(context));
                viewHolder.matchNameView.setText(context.getString(R.string.match_list_vs_prefix, currentMatch.mName, currentMatch.getOpponentName()));
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.roundsView.setVisibility(View.GONE);
                if (currentMatch.mResultSeen) {
                    viewHolder.iconView.setIcon(R.string.icon_trophy);
                    viewHolder.iconView.setTextColor(context.getResources().getColor(currentMatch.mResult.getWinnerIconColorResId()));
                } else {
                    viewHolder.iconView.setIcon(R.string.icon_admit);
                }
                break;
        }
    }

    private View inflateItemView() {
        View convertView = inflater.inflate(R.layout.match_list_item, null);
        viewHolder = new MatchViewHolder();
        viewHolder.statusView = (TextView) convertView.findViewById(R.id.match_status);
        viewHolder.inviteeNameView = (TextView) convertView.findViewById(R.id.match_invitee_name);
        viewHolder.roundsView = (TextView) convertView.findViewById(R.id.match_rounds);
        viewHolder.avatarView = (AvatarImage) convertView.findViewById(R.id.match_avatar);
        viewHolder.matchNameView = (TextView) convertView.findViewById(R.id.match_name);
        viewHolder.iconView = (IconView) convertView.findViewById(R.id.match_icon);
        convertView.setTag(viewHolder);
        return convertView;
    }

    public void removeMatch(int position) {
        // Removes from the caller's list held since the last replace; the position must be in
        // range, or List.remove throws.
        this.matches.remove(position);
        notifyDataSetChanged();
    }

    public class MatchViewHolder {
        public TextView statusView;
        public TextView inviteeNameView;
        public TextView roundsView;
        public AvatarImage avatarView;
        public TextView matchNameView;
        public IconView iconView;
    }
}
