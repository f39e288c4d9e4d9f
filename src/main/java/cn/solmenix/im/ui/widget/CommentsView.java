/*
 * Renders a list of friend-circle comments as a vertical stack of TextViews, one per comment, each
 * built from clickable spans. Callers pass the list to setList and then must call
 * notifyDataSetChanged, which clears every child view and rebuilds the rows through getView. In
 * each row, the commenter's name, and the replied-to user's name when there is one, links to
 * CommentListener.toUser. The comment body reports clicks and long clicks with the row's position
 * and comment object. The listener is read at click time, so it can be set before or after the
 * rows are built.
 */
package cn.solmenix.im.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.db.model.UserInfo;
import cn.solmenix.im.model.Users;
import cn.solmenix.im.model.find.CircleComment;
import cn.solmenix.im.model.friend.FriendCircleComment;
import cn.solmenix.im.spannable.ClickableSpan1;

import java.util.List;

public class CommentsView extends LinearLayout {

	private Context mContext;

	/**
	 * Held by reference and read only when notifyDataSetChanged runs, so changes to the list
	 * appear only after the next rebuild.
	 */
	private List<FriendCircleComment> mDatas;
	private CommentListener onCommentListener;

	public CommentsView(Context context) {
		this(context, null);
	}
	public CommentsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public CommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setOrientation(LinearLayout.VERTICAL);
		mContext = context;
	}

	public void setList(List<FriendCircleComment> list) {
		this.mDatas = list;
	}

	public void setOnCommentListener(CommentListener onCommentListener) {
		this.onCommentListener = onCommentListener;
	}

	@SuppressWarnings("deprecation")
	public void notifyDataSetChanged() {

		// Clearing first keeps rebuilt rows from piling up under the old ones; a null or empty
		// list leaves the view empty.
		this.removeAllViews();

		if (mDatas != null && mDatas.size() > 0) {

			LayoutParams linearParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// These margins are in pixels, which puts 5 px above and below each row.
			linearParams.setMargins(0, 5, 0, 5);

			for (int i = 0; i < mDatas.size(); ++i) {

				View v = getView(i);

				if (v != null) {
					// Inserting at index i keeps the child order the same as the list order.
					this.addView(v, i, linearParams);
				} else {
					throw new NullPointerException("listview item layout is null, please check getView()...");
				}
			}
		}
	}

	private View getView(int position){

		final FriendCircleComment bean = mDatas.get(position);

		UserInfo userInfoFrom = new UserInfo();
		if(bean.getUsers()!=null&&bean.getUsers().getId()!=0&&!TextUtils.isEmpty(bean.getUsers().getNickname())){
			userInfoFrom.setId(String.valueOf(bean.getUsers().getId()));
			userInfoFrom.setName(bean.getUsers().getNickname());
		}
		Users uto=bean.getReplyuser();
		// A null reply user selects the short form: a comment by A with content "hi" reads "A :
		// hi", and with reply user B it reads "A回复B : hi".
		boolean hideTo = uto==null;
		TextView tv = new TextView(mContext);
		tv.setTextSize(14);
		tv.setTextColor(0xFF686868);
		SpannableStringBuilder spanBuilder  = new SpannableStringBuilder ();


		//添加点击内容
		final UserInfo info = new UserInfo();
		Users userto=bean.getUsers();
		if(  userto != null){
			if( userto.getId()!=0  ){
				if(!TextUtils.isEmpty(bean.getUsers().getNickname())){
					info.setId(""+bean.getUserId());
					info.setName(bean.getUsers().getNickname());
				}
			}
		}
				
		// When the comment has no author object, no name is shown and the row begins with the
		// separator.
		if(userto !=null){

			String repliedUserName = userto.getNickname();
			if(!hideTo){

				spanBuilder.append(setClickableSpan( repliedUserName, bean.getUsers()));
				spanBuilder.append("回复");
				spanBuilder.append(setClickableSpan(bean.getReplyuser().getNickname(),bean.getReplyuser()));
			}
			else{
				spanBuilder.append(setClickableSpan( repliedUserName, bean.getUsers()));
			}
		}
		spanBuilder.append(" : ");
		spanBuilder.append(setClickableSpanContent(tv,bean.getContent(),position,userInfoFrom.getId(),bean));
		tv.setText(spanBuilder);
		// A transparent highlight keeps a tapped span from flashing a colored background.
		tv.setHighlightColor(getResources().getColor(
				android.R.color.transparent));
		// Without LinkMovementMethod the TextView would not pass touches on to its clickable
		// spans.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		return tv;


	}
	/**
	 * Wraps the whole comment text in one span, so a tap anywhere on it reports the row's position
	 * and comment. The span is drawn in the row's gray with no underline, so it looks like plain
	 * text.
	 */
	public SpannableString setClickableSpanContent(final View tv,
			final String item,final int position,String user_id,final FriendCircleComment bean) {
		SpannableString spanableInfo = new SpannableString(item);
		spanableInfo.setSpan(new ClickableSpan1(){

			@Override
			public void onClick(View view) {
				if (onCommentListener!=null)
					onCommentListener.CommentClick(tv,position,bean);
			}
			@Override
			public void onLongClick(View view) {
				if (onCommentListener!=null)
					onCommentListener.CommentLongClick(tv,position,bean);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(0xFF686868);
				ds.setUnderlineText(false);
			}

		}, 0, spanableInfo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	}
	/**
	 * Makes the whole name clickable; a tap sends the user's numeric id, as a string, to toUser,
	 * and the name is drawn in R.color.c697A9F without an underline.
	 */
	public SpannableString setClickableSpan(final String item, final Users bean) {
		SpannableString spanableInfo = new SpannableString(item);
		spanableInfo.setSpan(new ClickableSpan(){

			@Override
			public void onClick(View view) {
				if (onCommentListener!=null)
					onCommentListener.toUser(String.valueOf(bean.getId()));
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);

				ds.setColor(getResources().getColor(R.color.c697A9F));
				ds.setUnderlineText(false);
			}

		}, 0, spanableInfo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	}

	/**
	 * Receives row events: CommentClick and CommentLongClick get the row's TextView, its index in
	 * the list and the comment.
	 */
	public interface CommentListener{
		 void CommentClick(View mView, int position,FriendCircleComment bean);
		 void CommentLongClick(View mView, int position,FriendCircleComment bean);
		void toUser(String userid);
	}

	public interface onItemLongClickListener{
		void onItemLongClick(CircleComment bean);
	}
}
