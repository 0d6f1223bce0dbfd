/*
 * Builds one diary row per Day: a date header, a strip of DailyActivityTileView tiles for the
 * day's entries and a strip of BadgeView icons for its badges. Tiles and badges are created anew
 * on each bind and get the listeners passed to the constructor, so their clicks reach whoever
 * built the adapter. The days list is read directly, so the caller can grow it and then call
 * notifyDataSetChanged.
 */
package pl.dalvirix.caloricontrol.adapter.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.view.SimpleTextView;
import pl.dalvirix.caloricontrol.view.diary.BadgeView;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.DailyActivityTileView;

/**
 * Diary days, one row each: the date, a tile per entry and the badges earned that day.
 */
public class DaysAdapter extends BaseAdapter {

    /**
     * Square sizes in dp, turned into pixels on each bind by Utils.dpToPx; each tile and badge is
     * followed by a 4 dp right margin.
     */
    private static final int TILE_DP = 72;
    private static final int BADGE_DP = 48;

    private final Context context;
    private final List<Day> days;
    private final DailyActivityTileView.OnTileClickListener onTileClickListener;
    private final BadgeView.OnBadgeClickListener onBadgeClickListener;
    /**
     * EEEE gives the full Polish weekday name, d the day without padding and MM the zero-padded
     * month, whatever the device locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d.MM.yyyy", new Locale("pl", "PL"));

    /**
     * The list is kept by reference: the caller appends to it and notifies the adapter.
     */
    public DaysAdapter(Context context, List<Day> days, DailyActivityTileView.OnTileClickListener onTileClickListener,
                       BadgeView.OnBadgeClickListener onBadgeClickListener) {
        this.context = context;
        this.days = days;
        this.onTileClickListener = onTileClickListener;
        this.onBadgeClickListener = onBadgeClickListener;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The typeface is set only when the row is first inflated; a reused row keeps it, so
            // later binds change only the text.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_diary_day, parent, false);
            ((SimpleTextView) convertView.findViewById(R.id.tv_date)).setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        }
        Day day = days.get(position);
        ((SimpleTextView) convertView.findViewById(R.id.tv_date)).setText(dateFormat.format(day.getDate()));

        // A recycled row still holds the views of its previous day.
        ViewGroup tilesLayout = (ViewGroup) convertView.findViewById(R.id.ll_tiles);
        tilesLayout.removeAllViews();
        for (DailyActivity activity : day.getActivities()) {
            // One tile per entry, in the order getActivities returns them, each a TILE_DP square.
            tilesLayout.addView(new DailyActivityTileView(context, activity, onTileClickListener), newLayoutParams(TILE_DP));
        }

        ViewGroup badgesLayout = (ViewGroup) convertView.findViewById(R.id.ll_badges);
        // Cleared for the same reason as the tiles; a day without badges leaves this strip empty.
        badgesLayout.removeAllViews();
        for (Badge badge : day.getBadges()) {
            BadgeView badgeView = new BadgeView(context, badge, onBadgeClickListener);
            // 8 dp of padding on every side leaves 32 dp for the badge image inside its 48 dp
            // square.
            int padding = Utils.dpToPx(8, context);
            badgeView.setPadding(padding, padding, padding, padding);
            badgesLayout.addView(badgeView, newLayoutParams(BADGE_DP));
        }
        return convertView;
    }

    private LinearLayout.LayoutParams newLayoutParams(int sizeDp) {
        // The same pixel value for width and height keeps every tile and badge square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dpToPx(sizeDp, context), Utils.dpToPx(sizeDp, context));
        params.rightMargin = Utils.dpToPx(4, context);
        return params;
    }
}
