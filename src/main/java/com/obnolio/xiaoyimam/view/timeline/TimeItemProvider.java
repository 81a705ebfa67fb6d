package com.obnolio.xiaoyimam.view.timeline;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.mvp.model.CalendarInfo;
import com.obnolio.xiaoyimam.pulltorecycer.IRecycleItemView;
import com.obnolio.xiaoyimam.pulltorecycer.RecycleViewHolder;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.StringsUtils;
import com.obnolio.xiaoyimam.utils.TimeUtils;
import com.obnolio.xiaoyimam.utils.WebIntent;
import com.obnolio.xiaoyimam.view.CircleImageView;
import com.obnolio.xiaoyimam.view.tabs.IBaseBean;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TimeItemProvider implements IRecycleItemView<IBaseBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_vertical;
    }

    @Override
    public boolean isForViewType(IBaseBean item, int position) {
        return item.getStateType() == 1;
    }

    @Override
    public void convert(final RecycleViewHolder holder, final IBaseBean iBaseBean, final int position) {
        if (iBaseBean != null && iBaseBean instanceof CalendarInfo) {
            final CalendarInfo info = (CalendarInfo) iBaseBean;
            // INVISIBLE hides the connector above the top entry while keeping the space it takes.
            holder.getView(R.id.view_line_top).setVisibility(info.isTop ? View.INVISIBLE : View.VISIBLE);
            if (info.isHide) {
                holder.getView(R.id.rl_top).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.rl_top).setVisibility(View.VISIBLE);
            }

            // dateline holds seconds, hence the multiplication by 1000. A non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            Date date = TimeUtils.millis2Date(Long.parseLong(info.dateline) * 1000);
            Date nowDate = TimeUtils.millis2Date(System.currentTimeMillis());
            // java.util.Date months start at 0, so March gives getMonth() 2 and month 3. With day
            // 7, the label becomes "03-07".
            int month = date.getMonth() + 1;
            int day = date.getDate();

            int hour = date.getHours();
            int minute = date.getMinutes();

            int week = TimeUtils.getWeekIndex(date);

            ((TextView) holder.getView(R.id.tv_week)).setText(MiscUtils.getWeekName(week));
            String md = String.format(Locale.getDefault(), "%02d-%02d", month, day);
            ((TextView) holder.getView(R.id.tv_month_day)).setText(md);
            String hm = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);

            // These are the event type codes that get the "记录了" suffix after the nick. Any other
            // code, including a null eventtype, shows only the time and nick, e.g. "09:05   nick".
            ArrayList<String> arr = new ArrayList<>();
            arr.add("1");
            arr.add("2");
            arr.add("1000");
            arr.add("1001");
            arr.add("1002");
            arr.add("1003");
            arr.add("1006");
            arr.add("1007");

            if (arr.contains(info.eventtype)) {
                ((TextView) holder.getView(R.id.tv_time_name)).setText(hm + "   " + info.nick + "记录了");
            } else {
                ((TextView) holder.getView(R.id.tv_time_name)).setText(hm + "   " + info.nick);
            }
            ((TextView) holder.getView(R.id.tv_eventType)).setText(info.data);
            //年
            int year = date.getYear() + 1900;
            // The year label shows only for entries outside the current calendar year, and only
            // when showYear is set. getYear counts from 1900, hence the offset.
            int nowYear = nowDate.getYear() + 1900;
            if (year == nowYear) {
                holder.getView(R.id.tv_year).setVisibility(View.GONE);
            } else {
                if (info.showYear) {
                    holder.getView(R.id.tv_year).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_year)).setText(year + "年");
                } else {
                    holder.getView(R.id.tv_year).setVisibility(View.GONE);
                }
            }
            // The card is hidden when content is null or empty, though tv_message is still filled
            // below.
            if (TextUtils.isEmpty(info.content)) {
                holder.getView(R.id.ll_item_card).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.ll_item_card).setVisibility(View.VISIBLE);
            }

            // With a link, "查看详情>>" is appended on its own line. builderContent gets both the full
            // text and that suffix to build the styled text.
            if (StringsUtils.isNotEmpty(info.linkurl)) {
                String message = "查看详情>>";
                String s = info.content + "\n" + message;
                SpannableStringBuilder ssb = MiscUtils.builderContent(s, message);
                ((TextView) holder.getView(R.id.tv_message)).setText(ssb);
            } else {
                ((TextView) holder.getView(R.id.tv_message)).setText(info.content);
            }
            LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_item_card_iv_container);
            // Rows are recycled, so the previous item's thumbnails are removed before this item's
            // pictures are added.
            linearLayout.removeAllViews();
            // One 75 dp square LayoutParams instance with a 10 dp right margin is shared by every
            // thumbnail in the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MiscUtils.dip2px(75), MiscUtils.dip2px(75));

            for (int k = 0; k < info.pics.size(); k++) {
                final CalendarInfo.Path p = info.pics.get(k);
                params.rightMargin = MiscUtils.dip2px(10);
                CircleImageView imageView = new CircleImageView(holder.itemView.getContext());
                imageView.setLayoutParams(params);
                imageView.setType(1);
                Glide.with(holder.itemView.getContext()).load(p.path).into(imageView);


                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A thumbnail opens a page only when that picture has its own linkurl,
                        // independent of the row's link.
                        if (StringsUtils.isNotEmpty(p.linkurl)) {
                            WebIntent intent = new WebIntent(holder.itemView.getContext());
                            intent.putExtra("tag_url", getURL(p.linkurl));
                            MiscUtils.startActivity(intent);
                        }
                    }
                });
                linearLayout.addView(imageView);
            }
            // Reassigned on every bind so that a recycled row never keeps the previous item's
            // link.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringsUtils.isNotEmpty(info.linkurl)) {
                        WebIntent intent = new WebIntent(holder.itemView.getContext());
                        intent.putExtra("tag_url", getURL(info.linkurl));
                        MiscUtils.startActivity(intent);
                    }
                }
            });
        }
    }


    private String getURL(String linkUrl) {
        String url = linkUrl;
        if (url.startsWith(SCHEME)) {
            try {
                URI uri = new URI(url);
                String query = uri.getQuery();
                if (SCHEME.equals(uri.getScheme()) && AUTHORITY.equals(uri.getAuthority()) && query != null && query.startsWith(URL_COM)) {
                    query = query.substring(URL_COM.length());
                    url = query;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    private static final String SCHEME = "mimosema";
    private static final String AUTHORITY = "web";
    private static final String URL_COM = "url=";

}
