/*
 * Adapts a list of MyBadge entries to cells inflated from cell_my_badge, each showing a badge's
 * background, icon and name, with a mask laid over inactive badges. getView reuses a convertView
 * only when it carries a ViewHolder tag, so the findViewById lookups and the title typeface run
 * once per inflated cell.
 */
package pl.dalvirix.caloricontrol.adapter.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.badge.MyBadge;
import pl.dalvirix.caloricontrol.view.SimpleTextView;
import pl.dalvirix.caloricontrol.view.diary.BadgeView;

public class MyBadgesAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Stored by reference, not copied; getCount and getView read it on every call.
     */
    private final List<MyBadge> badges;

    public MyBadgesAdapter(Context context, List<MyBadge> badges) {
        this.context = context;
        this.badges = badges;
    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public Object getItem(int position) {
        return badges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A view without a tag is inflated afresh rather than cast, which avoids reading a
        // ViewHolder from a convertView that has none.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cell_my_badge, parent, false);

            holder = new ViewHolder();

            holder.titleTextView = (SimpleTextView) convertView.findViewById(R.id.tv_title);
            holder.titleTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);

            holder.iconImageView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.bgImageView = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.disabledMaskImageView = (ImageView) convertView.findViewById(R.id.iv_disabled_mask);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyBadge badge = badges.get(position);

        // Background and icon resources are chosen by the runtime class of the wrapped badge,
        // through BadgeView's static lookups.
        holder.bgImageView.setImageResource(BadgeView.getBackgroundResourceForBadge(badge.getBadge().getClass()));
        holder.iconImageView.setImageResource(BadgeView.getIconResourceForBadge(badge.getBadge().getClass()));
        holder.titleTextView.setText(context.getString(badge.getBadge().getNameResId()));

        // The mask visibility is set in both branches because a recycled cell keeps the visibility
        // left by the badge it showed before.
        if (!badge.isActive()) {
            holder.disabledMaskImageView.setVisibility(View.VISIBLE);
        } else {
            holder.disabledMaskImageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the four child views of one cell and is stored as that cell's tag.
     */
    private class ViewHolder {
        ImageView iconImageView;
        ImageView bgImageView;
        ImageView disabledMaskImageView;
        SimpleTextView titleTextView;

    }
}
