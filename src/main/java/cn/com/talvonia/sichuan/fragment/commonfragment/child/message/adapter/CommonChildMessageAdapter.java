/*
 * Binds each MessageInfo to an item row: unread marker, title, summary and date, plus two click
 * targets that report to an optional listener. Tapping the details area marks the message read and
 * passes it to the listener. The transition button passes the row position so the listener can
 * delete the row.
 */
package cn.com.talvonia.sichuan.fragment.commonfragment.child.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.common.adapter.recycler.AbsRecyclerAdapter;
import cn.com.talvonia.sichuan.common.adapter.recycler.RecyclerViewHolder;
import cn.com.talvonia.sichuan.common.info.MessageInfo;

import java.util.List;

/**
 * 消息列表适配器
 * 
 */
public class CommonChildMessageAdapter extends AbsRecyclerAdapter<MessageInfo> {
	private View mSlideView = null;
	private View mSlideView2 = null;
	private boolean moveing = false;
	private int transition = -1;

	private int screenWidth;

	public CommonChildMessageAdapter(Context context, List<MessageInfo> data,
			int layoutID, int screenWidth) {
		super(context, data, layoutID);
		this.screenWidth = screenWidth;

	}

	@Override
	public void convert(final RecyclerViewHolder holder,
			final MessageInfo messageInfo, final int position) {

		View tips = holder.getView(R.id.iv_message_reminded);

		// INVISIBLE rather than GONE keeps the marker's space, so read and unread rows stay
		// aligned.
		tips.setVisibility(messageInfo.isRead ? View.INVISIBLE : View.VISIBLE);
		TextView textTitle=(TextView) holder.getView(R.id.tv_message_title);
		TextView textSummary=(TextView) holder.getView(R.id.tv_message_summary);
		textTitle.setText(messageInfo.title);
		textSummary.setText(messageInfo.summary);
		TextView textDate=(TextView) holder.getView(R.id.tv_message_date);
		textDate.setText(messageInfo.date);
		// On every bind the details area is set to the full screen width given to the constructor.
		holder.getView(R.id.layout_message_check_details).getLayoutParams().width = screenWidth;
		holder.getView(R.id.layout_message_check_details).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The position is read from the holder at click time, not from the bound
						// position, so the right message is used after earlier rows were removed.
						// isRead is set before the listener runs, so the marker hides on the next
						// rebind.
						datas.get(holder.getLayoutPosition()).isRead = true;
						if (mOnAdapterClickListener != null) {
							mOnAdapterClickListener.onItemClick(datas
									.get(holder.getLayoutPosition()));
						}
					}
				});

		holder.getView(R.id.btn_transition).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						if (mOnAdapterClickListener != null) {
							// Only the current layout position is reported; the listener must
							// treat it as an index into datas.
							mOnAdapterClickListener.onDelete(holder
									.getLayoutPosition());
						}
					}
				});

	}

	public interface OnAdapterClickListener {
		void onItemClick(MessageInfo data);

		/**
		 * Despite its name, the argument is the adapter position of the row to delete.
		 */
		void onDelete(int chargeDate);
	}

	private OnAdapterClickListener mOnAdapterClickListener;

	public void setOnAdapterClickListener(
			OnAdapterClickListener mOnAdapterClickListener) {
		this.mOnAdapterClickListener = mOnAdapterClickListener;
	}

	@Override
	public void setDataFresh(List<MessageInfo> data) {
		super.setDataFresh(data);
		// transition is reset to -1 each time the whole list is replaced.
		transition = -1;
	}
}
