/*
 * Lists leave requests, with each row showing the student's photo, name, start and end times, the
 * reason and a confirm button. setLists replaces the data and refreshes the view. Tapping the
 * button on an unconfirmed row passes that row's position and the whole list to the hosting
 * context. The host must be an Activity that implements OnConfigLeaveLisener. Rows whose status is
 * "1" show a disabled button labelled as already confirmed.
 */
package com.minovan.txy.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.Constants;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minovan.txy.bean.LeaveBean;
import com.minovan.txy.utils.ToastAlone;

import java.util.List;

public class LeaveAdapter extends BaseAdapter {
    private List<LeaveBean> lists;
    private ViewHolder viewHolder;
    private Context context;

    /**
     * Keeps the caller's list object itself, then asks the view to redraw with it.
     */
    public void setLists(List<LeaveBean> all) {
        this.lists = all;
        notifyDataSetChanged();
    }

    public LeaveAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Before setLists is called the list is null, so the adapter reports zero rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position and getItemId returns 0, so the LeaveBean for a row is
        // reached only through the list passed to onConfigLeave.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(context, R.layout.item_leave, null);
            viewHolder.iv_icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_forleave_start_time = (TextView) convertView.findViewById(R.id.tv_forleave_start_time);
            viewHolder.tv_forleave_end_time = (TextView) convertView
                    .findViewById(R.id.tv_forleave_end_time);
            viewHolder.tv_reson = (TextView) convertView.findViewById(R.id.tv_reson);
            viewHolder.bt_ok = (Button) convertView.findViewById(R.id.bt_ok);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Assumes the list still holds this position; getCount bounds the positions the list view
        // asks for.
        LeaveBean bean = lists.get(position);

        String START_TIME = bean.getSTART_TIME();
        String END_TIME = bean.getEND_TIME();
        String TENANT_ID = bean.getTENANT_ID();
        String SNAME = bean.getSTUDENT_NAME();
        String STUDENT_NUM = bean.getSTUDENT_NUM();
        String LEAVE_REASON = bean.getLEAVE_REASON();
        String type = bean.getLEAVE_STATUS();

        // For example, a tenant of "t1" and a student number of "1001" give the studentPicDownLoad
        // prefix + "t1/1001.jpg".
        Uri uri = Uri.parse(Constants.studentPicDownLoad + TENANT_ID + "/" + STUDENT_NUM + ".jpg");
        viewHolder.iv_icon.setImageURI(uri);

        viewHolder.tv_forleave_start_time.setText("开始时间:" + START_TIME);
        viewHolder.tv_forleave_end_time.setText("结束时间:" + END_TIME);
        viewHolder.tv_name.setText(SNAME);
        viewHolder.tv_reson.setText(LEAVE_REASON);
        // Both enabled state and label are set on every bind, so a recycled button never keeps the
        // previous row's state. A null or any other status counts as unconfirmed.
        if ("1".equals(type)) {
            viewHolder.bt_ok.setEnabled(false);
        } else {
            viewHolder.bt_ok.setEnabled(true);
        }
        if ("1".equals(type)) {
            viewHolder.bt_ok.setText("已确认");
        } else {
            viewHolder.bt_ok.setText("确认");
        }

        // A new listener is attached on every bind so that it captures this row's position. The
        // status is read again from the list at click time, so a change made after binding is
        // honoured.
        viewHolder.bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = lists.get(position).getLEAVE_STATUS();
                if ("1".equals(type)) {
                    // The context is cast to Activity here, so the adapter must be created with an
                    // Activity.
                    ToastAlone.showToast((Activity) context, "已经同意过", Toast.LENGTH_SHORT);
                } else {
                    // Throws ClassCastException if the host does not implement
                    // OnConfigLeaveLisener.
                    OnConfigLeaveLisener ol = (OnConfigLeaveLisener) context;
                    ol.onConfigLeave(position, lists);
                }

            }
        });
        return convertView;
    }

    static class ViewHolder {
        public SimpleDraweeView iv_icon;
        public TextView tv_name;
        public TextView tv_type;
        public TextView tv_reson;
        public TextView tv_time;
        public TextView tv_forleave_start_time;
        public TextView tv_forleave_end_time;
        public Button bt_ok;
    }

    /**
     * 由宿主Activity实现，处理确认请假
     */
    public interface OnConfigLeaveLisener {
        /**
         * Receives the clicked row's index together with the adapter's current list, so the host
         * can look up the LeaveBean at that index.
         */
        void onConfigLeave(int position, List<LeaveBean> lists);
    }
}
