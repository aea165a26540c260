/*
 * Compound view that inflates an avatar layout and offers setters for its image, online dot and up
 * to three coloured stars. The image setters load through Glide with a circle crop and a
 * default-user placeholder. setStars parses a comma-separated list of ranks into the three star
 * icons.
 */
package com.briritor.cars.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briritor.cars.R;
import com.briritor.cars.utils.image.CircleCrop;

import java.io.File;

public class AvatarImage extends RelativeLayout {

	private ImageView onlineState;
	private ImageView avatarView;
	private LinearLayout starContainer;
	private IconView starLeft;
	private IconView starMiddle;
	private IconView starRight;
	private float avatarWidth;
	private float avatarHeight;

	public AvatarImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Order matters: avatarWidth and avatarHeight must be read before initViews applies them
		// to the avatar's layout params.
		readAttributes(context, attrs);
		initViews(context);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AvatarImage, 0,0);
		try {
			// Dimensions come back in pixels, or 0 when the attribute is absent, and 0 leaves the
			// layout's own size in place.
			avatarWidth = a.getDimension(R.styleable.AvatarImage_avatarWidth, 0);
			avatarHeight = a.getDimension(R.styleable.AvatarImage_avatarHeight, 0);
		} finally {
			a.recycle();
		}
	}

	private void initViews(Context context) {
		final View view = LayoutInflater.from(context).inflate(R.layout.avatar_image_view, this);
		if (view != null) {
			avatarView = (ImageView) view.findViewById(R.id.avatar);
			// Both dimensions must be positive for the override; if only one is set, the layout's
			// size is kept for both.
			if (avatarHeight > 0 && avatarWidth > 0) {
				ViewGroup.LayoutParams lp = avatarView.getLayoutParams();
				lp.height = (int) avatarHeight;
				lp.width = (int) avatarWidth;
				avatarView.setLayoutParams(lp);

			}
			onlineState = (ImageView) view.findViewById(R.id.online_state);
			starContainer = (LinearLayout) view.findViewById(R.id.star_container);
			starLeft = (IconView) view.findViewById(R.id.star_left);
			starMiddle = (IconView) view.findViewById(R.id.star_middle);
			starRight = (IconView) view.findViewById(R.id.star_right);
		}
	}

	public void setAvatarImage(String imageUrl) {
		Glide.with(getContext())
				.load(imageUrl)
				.transform(new CircleCrop(getContext()))
				.placeholder(R.drawable.default_user)
				.into(avatarView);
	}

	public void setAvatarImageFile(String filePath) {
		Glide.with(getContext())
				.load(new File(filePath))
				.transform(new CircleCrop(getContext()))
				.placeholder(R.drawable.default_user)
				.into(avatarView);
	}

	/**
	 * Skips both the disk cache and the memory cache, so a file rewritten at the same path is
	 * loaded again instead of being served from cache.
	 */
	public void setAvatarImageFileNoCache(String filePath) {
		Glide.with(getContext())
				.load(new File(filePath))
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.transform(new CircleCrop(getContext()))
				.placeholder(R.drawable.default_user)
				.into(avatarView);
	}

	public void setAvatarImageResource(int resourceId) {
		// Builds "android.resource://<package>/<id>", which Glide resolves to the drawable.
		setAvatarImage("android.resource://" + getContext().getPackageName() + "/" + resourceId);
	}

	/**
	 * A null value hides the whole row, and an empty string hides it as well. Otherwise all three
	 * stars are hidden first and only the positions named in the list are shown. For example,
	 * "3,1" shows the left star in gold and the middle star in bronze.
	 */
	public void setStars(String stars) {
		if (stars == null) {
			starContainer.setVisibility(GONE);
		} else {
			starLeft.setVisibility(GONE);
			starMiddle.setVisibility(GONE);
			starRight.setVisibility(GONE);

			if (!TextUtils.isEmpty(stars)) {
				starContainer.setVisibility(VISIBLE);
			} else {
				starContainer.setVisibility(GONE);
			}

			// Entries past the third are ignored by applyStar. Entries are not trimmed, so " 2"
			// falls through to the default colour.
			String[] starRanks = stars.split(",");
			for (int i=0, k = starRanks.length; i < k; i++)
				applyStar(i, starRanks[i]);
		}
	}

	public void setIsOnline(boolean isOnline) {
		if (isOnline)
			onlineState.setImageResource(R.drawable.circle_front_green);
		else
			onlineState.setImageResource(R.drawable.circle_front_red);
	}

	/**
	 * Only hides the dot; setIsOnline changes its image but never makes it visible again.
	 */
	public void hideOnlineState() {
		onlineState.setVisibility(GONE);
	}

	private void applyStar(int index, String rank) {
		switch (index) {
			case 0:
				starLeft.setTextColor(starColor(rank));
				starLeft.setVisibility(View.VISIBLE);
				break;
			case 1:
				starMiddle.setTextColor(starColor(rank));
				starMiddle.setVisibility(View.VISIBLE);
				break;
			case 2:
				starRight.setTextColor(starColor(rank));
				starRight.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * "1" maps to bronze and "2" to silver; "3" and any other text map to gold. split never
	 * returns null elements, so the switch never gets a null rank.
	 */
	private int starColor(String rank) {
		switch (rank) {
			case "1":
				return getResources().getColor(R.color.bronze);
			case "2":
				return getResources().getColor(R.color.silver);
			case "3":
				return getResources().getColor(R.color.gold);
			default:
				return getResources().getColor(R.color.gold);
		}
	}

}
