/*
 * List adapter for a ranking table. Each row shows a player's name, rank, score and avatar, plus
 * an optional medal icon coloured by medal level. A row's background is highlighted when its name
 * matches the stored username. Rows are recycled through a holder in the view tag, so the medal
 * visibility and the background are set on every bind.
 */
package com.briritor.cars.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.models.Rank;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.views.AvatarImage;
import com.briritor.cars.views.IconView;

import java.util.List;

public class RankingAdapter extends BaseAdapter {
    private RankingViewHolder viewHolder;
    private Rank currentRank;
    private LayoutInflater inflater;
    /**
     * Resolved once in the constructor from the colour resource, then reused for every highlighted
     * row.
     */
    private final int highlightColor;
    private List<Rank> ranks;

    @Override
    public Object getItem(int position) {
        return getRank(position);
    }

    public RankingAdapter(Context context, List<Rank> ranks) {
        // The list must not be null, because getCount calls size() on it without a check.
        this.ranks = ranks;
        highlightColor = context.getResources().getColor(R.color.attribute_green_a10);

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setRanks(List<Rank> ranks) {
        this.ranks = ranks;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    public Rank getRank(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflateItemView();
        }
        else {
            viewHolder = (RankingViewHolder) convertView.getTag();
        }

        currentRank = ranks.get(position);
        viewHolder.userView.setText(currentRank.mName);
        // The rank text gets a trailing dot, so rank 3 shows as "3.".
        viewHolder.rankView.setText(currentRank.mRank + ".");
        viewHolder.scoreView.setText(currentRank.mScore);
        viewHolder.avatarView.setAvatarImage(currentRank.mAvatar);
        viewHolder.avatarView.setStars(currentRank.mStars);
        viewHolder.avatarView.setIsOnline(AppUtils.isOnline(currentRank.mLastTimeOnline));

        // An empty or null medal value hides the icon; any other value shows it in the colour
        // returned by medalColor.
        if (!TextUtils.isEmpty(currentRank.mStar)) {
            viewHolder.starView.setVisibility(View.VISIBLE);
            viewHolder.starView.setTextColor(medalColor(convertView.getResources(), currentRank.mStar));
        }
        else {
            viewHolder.starView.setVisibility(View.GONE);
        }

        // The row is matched to the stored username by name, not by id; mName must be non-null
        // here, since equals is called on it.
        if (currentRank.mName.equals(PreferenceHelper.getUsername())) {
            convertView.setBackgroundColor(highlightColor);
        }
        else {
            // A fully transparent background clears any highlight left on a recycled row.
            convertView.setBackgroundColor(Color.parseColor("#00000000"));
        }

        return convertView;
    }

    private int medalColor(Resources resources, String star) {
        // Maps "1" to bronze, "2" to silver and "3" to gold; any other value also gets gold.
        switch (star) {
            case "1":
                return resources.getColor(R.color.bronze);
            case "2":
                return resources.getColor(R.color.silver);
            case "3":
                return resources.getColor(R.color.gold);
            default:
                return resources.getColor(R.color.gold);
        }
    }

    private View inflateItemView() {
        View convertView = inflater.inflate(R.layout.ranking_list_item, null);
        viewHolder = new RankingViewHolder();
        viewHolder.userView = (TextView)convertView.findViewById(R.id.ranking_user);
        viewHolder.rankView = (TextView)convertView.findViewById(R.id.ranking_rank);
        viewHolder.scoreView = (TextView)convertView.findViewById(R.id.ranking_score);
        viewHolder.avatarView = (AvatarImage)convertView.findViewById(R.id.ranking_avatar);
        viewHolder.starView = (IconView)convertView.findViewById(R.id.ranking_star);
        convertView.setTag(viewHolder);
        return convertView;
    }

    public class RankingViewHolder {
        public TextView userView;
        public TextView rankView;
        public TextView scoreView;
        public AvatarImage avatarView;
        public IconView starView;
    }
}
