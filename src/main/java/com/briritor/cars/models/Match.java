/*
 * Models one match between the current player and an opponent. Gson fills it from JSON through the
 * SerializedName keys, DBFlow stores it through Match$Adapter, and Android passes it between
 * components as a Parcelable. The state string drives the query methods: the is… checks compare it
 * with fixed values, getState maps it to the State enum, and getHeaderId groups it into three list
 * sections. The turns list feeds getCurrentTurn, getLastTurn and getLastTurnChangeset, each
 * picking a maximum by a different Turn field. writeToParcel and the Parcel constructor must
 * handle the fields in identical order.
 */
package com.briritor.cars.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.briritor.cars.CarsApplication;
import com.briritor.cars.R;
import com.briritor.cars.utils.PreferenceHelper;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Represents a Match between two players.
 */
public class Match extends BaseModel implements Parcelable {
    /**
     * Section ids returned by getHeaderId.
     */
    public static final int HEADER_RUNNING = 0;
    public static final int HEADER_FINISHED = 1;
    public static final int HEADER_WAITING = 2;

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TOKEN = "token";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_STATE_CHANGED_AT = "state_changed_at";
    public static final String COLUMN_ACTOR = "actor";
    public static final String COLUMN_OPPONENT = "opponent";
    public static final String COLUMN_ROUNDS = "rounds";
    public static final String COLUMN_CURRENT_TURN = "current_turn";
    public static final String COLUMN_CUP = "cup";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_EXCHANGE = "exchange";
    public static final String COLUMN_MANUFACTURER_ID = "manufacturer_id";
    public static final String COLUMN_CATEGORY_ID = "category_id";
    public static final String COLUMN_ERA_ID = "era_id";
    public static final String COLUMN_UPDATED_AT = "updated_at";
    public static final String COLUMN_INVITER = "inviter";
    public static final String COLUMN_RESULT = "result";
    public static final String COLUMN_TURNS_WON = "turns_won";
    public static final String COLUMN_TURNS_LOST = "turns_lost";
    public static final String COLUMN_RESULT_SEEN = "result_seen";
    /**
     * Match$Adapter has no turns column, so the list arrives only from JSON or a Parcel and stays
     * null on a match loaded from the database.
     */
    public static final String COLUMN_TURNS = "turns";
    /**
     * Raw state strings compared by the is… methods; any state not listed here falls through to
     * CANCELLED in getState.
     */
    private static final String STATE_RUNNING = "running";
    private static final String STATE_INVITED = "invited";
    private static final String STATE_FINISHED = "finished";
    private static final String STATE_PENDING = "pending";
    private static final String STATE_REJECTED = "rejected";
    private static final String STATE_CANCELLED = "cancelled";
    private static final String STATE_EXPIRED = "expired";

    @SerializedName(COLUMN_ID)
    public int mId;

    @SerializedName(COLUMN_TOKEN)
    public String mToken;

    @SerializedName(COLUMN_STATE)
    public String mState;

    @SerializedName(COLUMN_STATE_CHANGED_AT)
    public int mStateChangedAt;

    @SerializedName(COLUMN_ACTOR)
    public Player mActor;

    @SerializedName(COLUMN_OPPONENT)
    public Player mOpponent;

    @SerializedName(COLUMN_ROUNDS)
    public int mRounds;

    @SerializedName(COLUMN_CURRENT_TURN)
    public int mCurrentTurn;

    @SerializedName(COLUMN_CUP)
    public boolean mCup;

    @SerializedName(COLUMN_NAME)
    public String mName;

    @SerializedName(COLUMN_EXCHANGE)
    public boolean mExchange;

    @SerializedName(COLUMN_MANUFACTURER_ID)
    public int mManufactureId;

    @SerializedName(COLUMN_CATEGORY_ID)
    public int mCategoryId;

    @SerializedName(COLUMN_ERA_ID)
    public int mEraId;

    @SerializedName(COLUMN_UPDATED_AT)
    public int mUpdatedAt;

    @SerializedName(COLUMN_TURNS)
    public List<Turn> turns;
    @SerializedName(COLUMN_INVITER)
    public boolean mIsInviter;

    @SerializedName(COLUMN_RESULT)
    public Result mResult;

    @SerializedName("turns_won_by_you")
    public int mTurnsWon;

    @SerializedName("turns_won_by_opponent")
    public int mTurnsLost;

    @SerializedName(COLUMN_RESULT_SEEN)
    public boolean mResultSeen;

    /**
     * Neither stored nor loaded by Match$Adapter, so it only carries a value when it comes from
     * JSON or a Parcel; a match read from the database has it false.
     */
    @SerializedName("classic")
    public boolean mClassicMode;

    public boolean isRunning() {
        return isStateEquals(STATE_RUNNING);
    }

    public boolean isInvited() {
        return isStateEquals(STATE_INVITED);
    }

    public boolean isPending() {
        return isStateEquals(STATE_PENDING);
    }

    public boolean isRejected() {
        return isStateEquals(STATE_REJECTED);
    }

    public boolean isCancelled() {
        return isStateEquals(STATE_CANCELLED);
    }

    public boolean isFinished() {
        return isStateEquals(STATE_FINISHED);
    }

    /**
     * Calls equals on mState, so a null state throws NullPointerException in every is… check,
     * getState and getHeaderId.
     */
    public boolean isStateEquals(String state) {
        return mState.equals(state);
    }

    public boolean isExpired() {
        return isStateEquals(STATE_EXPIRED);
    }

    /**
     * Tests states in a fixed order and returns CANCELLED for anything unmatched. For example,
     * "expired" gives EXPIRED and an unknown "foo" gives CANCELLED.
     */
    public State getState() {
        if (isRunning()) {
            return State.RUNNING;
        }

        if (isExpired()) {
            return State.EXPIRED;
        }

        if (isFinished()) {
            return State.FINISHED;
        }

        if (isInvited()) {
            return State.INVITED;
        }

        if (isPending()) {
            return State.PENDING;
        }

        if (isRejected()) {
            return State.REJECTED;
        }

        return State.CANCELLED;
    }

    /**
     * Checks if current logged in player is 'actor' or 'opponent'.
     *
     * @return True if current user is the Actor.
     */
    public boolean isActorMe() {
        // Compares the actor's id with the user id held by PreferenceHelper, and returns false
        // when no actor is set.
        return mActor != null && mActor.id == PreferenceHelper.getUserId();
    }

    public boolean isMatch(String matchToken) {
        return mToken.equals(matchToken);
    }

    public Turn getLastTurn() {
        // Picks the turn with the largest mTurnedAt; Collections.max throws NoSuchElementException
        // when there are no turns.
        return Collections.max(getTurns(), getLastTurnComparator());
    }

    public boolean isInviterMe() {
        // Returns the flag as received, without consulting the stored user id the way isActorMe
        // does.
        return mIsInviter;
    }

    public String getLastTurnChangeset() {
        List<Turn> data = getTurns();
        // Returns the largest Turn mUpdatedAt as a decimal string, or "" when there are no turns.
        // For example, turns updated at 100 and 250 give "250".
        return data.size() > 0 ? getMaxChangeset(data)
                : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private String getMaxChangeset(List<Turn> data) {
        Turn maxChangeset = Collections.max(data, getMaxChangesetComparator());
        return maxChangeset != null ? String.valueOf(maxChangeset.mUpdatedAt)
                : "";
    }

    /**
     * The localized pending text is used only while the match is pending and no opponent name is
     * known; otherwise the result is an empty string.
     */
    public String getOpponentName() {
        if (mOpponent != null && mOpponent.mName != null) {
            return mOpponent.mName;
        } else if (isPending()) {
            return CarsApplication.getContext().getString(R.string.match_pending_for_opponent);
        } else {
            return "";
        }
    }

    public int getOpponentId() {
        return (mOpponent != null) ? mOpponent.id : 0;
    }

    public String getOpponentAvatarUrl() {
        return (mOpponent != null) ? mOpponent.mAvatarUrl : "";
    }

    public String getOpponentStars() {
        return (mOpponent != null) ? mOpponent.mStars : null;
    }

    public int getOpponentOnlineState() {
        return (mOpponent != null) ? mOpponent.mLastTimeOnline : 0;
    }

    public Turn getCurrentTurn() {
        List<Turn> turns = getTurns();
        // The current turn is the one with the highest mRound, not the most recently played one,
        // and null when there are no turns. For example, rounds 1, 3 and 2 pick the round-3 turn.
        return !turns.isEmpty() ? Collections.max(turns, getMaxRoundComparator())
                : null;
    }

    public List<Turn> getTurns() {
        // Returns a new empty list when turns is null, so items added to that result are not kept
        // in the match.
        return turns != null ? turns : new ArrayList<Turn>();
    }

    public int getTurnsCount() {
        return getTurns().size();
    }

    private Comparator<Turn> getMaxRoundComparator() {
        return new Comparator<Turn>() {
            @Override
            public int compare(Turn lhs, Turn rhs) {
                // Orders turns by round ascending, so Collections.max yields the highest round.
                return lhs.mRound > rhs.mRound ? 1
                        : (lhs.mRound < rhs.mRound ? -1
                        : 0);
            }
        };
    }

    private Comparator<Turn> getMaxChangesetComparator() {
        return new Comparator<Turn>() {
            @Override
            public int compare(Turn lhs, Turn rhs) {
                return lhs.mUpdatedAt > rhs.mUpdatedAt ? 1
                        : (lhs.mUpdatedAt < rhs.mUpdatedAt ? -1
                        : 0);
            }
        };
    }

    private Comparator<Turn> getLastTurnComparator() {
        return new Comparator<Turn>() {
            @Override
            public int compare(Turn lhs, Turn rhs) {
                return lhs.mTurnedAt > rhs.mTurnedAt ? 1
                        : (lhs.mTurnedAt < rhs.mTurnedAt ? -1
                        : 0);
            }
        };
    }

    /**
     * Running maps to 0; invited and pending map to 2; expired, finished, rejected and every other
     * state map to 1.
     */
    public int getHeaderId() {
        if (isRunning()) {
            return HEADER_RUNNING;
        } else if (isExpired() || isFinished()) {
            return HEADER_FINISHED;
        } else if (isInvited()) {
            return HEADER_WAITING;
        } else if (isPending()) {
            return HEADER_WAITING;
        } else if (isRejected()) {
            return HEADER_FINISHED;
        } else {
            return HEADER_FINISHED;
        }
    }

    public enum State {
        PENDING, FINISHED, INVITED, CANCELLED, REJECTED, RUNNING, EXPIRED
    }

    public Match() {
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back identically, so
     * reordering one side alone misreads every later field. Each boolean travels as one byte, 1
     * for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mToken);
        dest.writeString(this.mState);
        dest.writeInt(this.mStateChangedAt);
        dest.writeParcelable(this.mActor, 0);
        dest.writeParcelable(this.mOpponent, 0);
        dest.writeInt(this.mRounds);
        dest.writeInt(this.mCurrentTurn);
        dest.writeByte(this.mCup ? (byte) 1 : (byte) 0);
        dest.writeString(this.mName);
        dest.writeByte(this.mExchange ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mManufactureId);
        dest.writeInt(this.mCategoryId);
        dest.writeInt(this.mEraId);
        dest.writeInt(this.mUpdatedAt);
        // A null list is written as length -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.turns);
        dest.writeByte(this.mIsInviter ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mResult, 0);
        dest.writeInt(this.mTurnsWon);
        dest.writeInt(this.mTurnsLost);
        dest.writeByte(this.mResultSeen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mClassicMode ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel field for field; any nonzero byte reads as true.
     */
    protected Match(Parcel in) {
        this.mId = in.readInt();
        this.mToken = in.readString();
        this.mState = in.readString();
        this.mStateChangedAt = in.readInt();
        this.mActor = in.readParcelable(Player.class.getClassLoader());
        this.mOpponent = in.readParcelable(Player.class.getClassLoader());
        this.mRounds = in.readInt();
        this.mCurrentTurn = in.readInt();
        this.mCup = in.readByte() != 0;
        this.mName = in.readString();
        this.mExchange = in.readByte() != 0;
        this.mManufactureId = in.readInt();
        this.mCategoryId = in.readInt();
        this.mEraId = in.readInt();
        this.mUpdatedAt = in.readInt();
        this.turns = in.createTypedArrayList(Turn.CREATOR);
        this.mIsInviter = in.readByte() != 0;
        this.mResult = in.readParcelable(Result.class.getClassLoader());
        this.mTurnsWon = in.readInt();
        this.mTurnsLost = in.readInt();
        this.mResultSeen = in.readByte() != 0;
        this.mClassicMode = in.readByte() != 0;
    }

    /**
     * The Parcelable factory; it rebuilds a Match through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Match> CREATOR = new Parcelable.Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel source) {
            return new Match(source);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };
}
