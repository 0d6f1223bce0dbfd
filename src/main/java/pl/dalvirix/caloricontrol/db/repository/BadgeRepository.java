package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.model.diary.badge.EarnedBadge;

/**
 * The badges the user has earned, each with its date. Badges are told apart by class.
 */
public class BadgeRepository {

    private final RuntimeExceptionDao<EarnedBadge, Integer> earnedBadgeDAO;

    public BadgeRepository(Context context) {
        earnedBadgeDAO = DatabaseHelper.getInstance(context).getRuntimeExceptionDao(EarnedBadge.class);
    }

    public boolean hasBadge(Badge badge) {
        return !getBadgeDates(badge).isEmpty();
    }

    /**
     * The dates on which the badge was earned.
     */
    public List<Date> getBadgeDates(Badge badge) {
        List<Date> dates = new ArrayList<>();
        for (EarnedBadge earnedBadge : earnedBadgeDAO.queryForEq(EarnedBadge.BADGE_CLASS, badge.getClass().getName())) {
            dates.add(earnedBadge.getDate());
        }
        return dates;
    }

    public void addBadge(Badge badge, Date date) {
        earnedBadgeDAO.create(new EarnedBadge(badge, date));
    }

    /**
     * The badges earned from the first date up to before the second, oldest first.
     */
    public List<Badge> getBadges(Date from, Date to) throws SQLException {
        QueryBuilder<EarnedBadge, Integer> builder = earnedBadgeDAO.queryBuilder().orderBy(EarnedBadge.DATE, true);
        builder.where().ge(EarnedBadge.DATE, from).and().lt(EarnedBadge.DATE, to);
        List<Badge> badges = new ArrayList<>();
        for (EarnedBadge earnedBadge : builder.query()) {
            badges.add(earnedBadge.getBadge());
        }
        return badges;
    }
}
