/*
 * Shows one avatar per member ID in a grid, loading each image from a URL built from a fixed
 * prefix, the tenant ID and the member ID. The tenant ID is read from preferences once, at
 * construction. getView turns each ID into an image URI on a recycled drawee view.
 */
package com.minovan.txy.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.util.PrefsUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupIconAdapter extends BaseAdapter {
    private String[] userJIds;
    private ViewHolder viewHolder;
    private Context context;
    private String TENANT_ID;

    public GroupIconAdapter(Context context, String[] userJids) {
        // Read once here, so a tenant change made in preferences later is not seen by this
        // adapter.
        TENANT_ID = PrefsUtils.readPrefs(context, "TENANT_ID");
        this.userJIds = userJids;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array yields zero cells rather than an exception.
        return userJIds == null ? 0 : userJIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ID at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(context, R.layout.item_group_icon, null);
            viewHolder.iv_groupicon = (SimpleDraweeView) convertView.findViewById(R.id.iv_groupicon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String userJId = userJIds[position];
        // Only the part before the first "@" is kept. For example, "u7@srv" becomes "u7", and the
        // URI is the headicon prefix + TENANT_ID + "/u7.jpg". An ID without "@" is used whole.
        if (userJId.contains("@")) {
            userJId = userJId.split("@")[0];
        }
        Uri uri = Uri.parse(Constants.headicon + TENANT_ID + "/" + userJId + ".jpg");
        viewHolder.iv_groupicon.setImageURI(uri);
        return convertView;
    }

    static class ViewHolder {
        public SimpleDraweeView iv_groupicon;
    }
}
