/*
 * Shows a list of posts, each either as a NOTICE row with a generated title and student and parent
 * read counts, or as a per-student row with an envelope, read state and optional comment bar.
 * getView binds recycled rows through a MessageViewHolder and stores the row's PostInfo as the tag
 * of its clickable views. The listener classes copy that tag into selectedMessage before calling
 * showSubMenu, showComment or showAttachments, so those methods act on the last-tapped post. Menu
 * picks, comment results and the delete confirmation come back here and leave as action codes sent
 * to the ActionListener passed in.
 */
package com.veltetor.teacher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.component.AttachmentDialog;
import com.veltetor.teacher.component.CommentDialog;
import com.veltetor.teacher.component.SubMenuDialog;
import com.veltetor.teacher.model.ContentInfo2;
import com.veltetor.teacher.model.PostInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.util.MessageFormatter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Row count and items come from the messages field, which holds the caller's own list reference,
 * so comment-count edits made here change the caller's PostInfo objects.
 */
public class MessageListAdapter extends ArrayAdapter {

    private MessageViewHolder holder = null;
    private LayoutInflater inflater = null;
    private ArrayList<PostInfo> messages = null;
    private Context context = null;
    /**
     * Pixel width restored on the envelope image for non-NOTICE rows; NOTICE rows set that width
     * to 0 to collapse the image.
     */
    private int iconWidth = ApplicationController.getInstance().dpToPx(20);
    /**
     * Package-visible so DeleteConfirmListener can send the delete-confirm code through it.
     */
    ActionListener actionListener;
    /**
     * Created once in the constructor and reused for whichever post is selected, so each is
     * refilled before it is shown.
     */
    private SubMenuDialog actionMenu;
    private CommentDialog replyDialog;
    private AttachmentDialog attachmentDialog;
    /**
     * Post the user last tapped, written by the click listeners from a view tag; it is null until
     * the first tap, and showAttachments and requestRead return early in that case.
     */
    PostInfo selectedMessage;
    /**
     * Handed to the comment dialog as its course id in showComment; null until setKeyword is
     * called.
     */
    private String keyword;
    private int iconPadding;
    private IconDrawable arrowIcon;
    private IconDrawable envelopeIcon;
    private IconDrawable clipIcon;

    /**
     * Builds the three dialogs and three icon drawables once, and every inflated row shares these
     * drawables. Menu picks come back through MenuActionListener into onMenuOption, and comment
     * results through CommentActionListener into markRead and updateCommentCount.
     */
    public MessageListAdapter(Context context, int textViewResourceId, ArrayList<PostInfo> objects, ActionListener listener) {
        super(context, textViewResourceId, objects);
        this.inflater = LayoutInflater.from(context);
        this.messages = objects;
        this.context = context;
        actionListener = listener;
        actionMenu = new SubMenuDialog(context);
        actionMenu.setListener(new MenuActionListener(this));
        replyDialog = new CommentDialog(context);
        replyDialog.setListener(new CommentActionListener(this));
        attachmentDialog = new AttachmentDialog(context);
        iconPadding = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);
        arrowIcon = IconDrawable.fromXml(context.getResources(), R.xml.ic_angle_down);
        arrowIcon.setSize((float) ApplicationController.getInstance().dpToPx(18));
        envelopeIcon = IconDrawable.fromXml(context.getResources(), R.xml.ic_envelope);
        envelopeIcon.setColor(context.getResources().getColor(R.color.white));
        envelopeIcon.setSize((float) ApplicationController.getInstance().dpToPx(17));
        clipIcon = IconDrawable.fromXml(context.getResources(), R.xml.ic_paperclip);
        clipIcon.setSize((float) ApplicationController.getInstance().dpToPx(17));
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    private void release() {
        this.inflater = null;
        this.messages = null;
        this.holder = null;
        this.context = null;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Adds num to the comment count of each post whose id matches, then redraws;
     * CommentActionListener passes 1 or -1, so a post with 3 comments becomes 4 or 2. An empty
     * list returns before the redraw, and id must not be null since equals is called on it.
     */
    void updateCommentCount(String id, int num) {
        if (getCount() < 1) {
            return;
        }
        Iterator it = messages.iterator();
        while (it.hasNext()) {
            PostInfo message = (PostInfo) it.next();
            if (id.equals(message.getId())) {
                message.setCommentCount(message.getCommentCount() + num);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears new comments on matching posts while summing new-comment counts over the whole list;
     * the sum is taken after the reset, so a matched post adds 0. Example: the matched post had 2
     * and another has 0, so the total is 0 and sendAction reports nothing unread; with the other
     * at 1, nothing is sent.
     */
    void markRead(String id) {
        int unread = 0;
        if (getCount() < 1) {
            return;
        }
        Iterator it = messages.iterator();
        while (it.hasNext()) {
            PostInfo message = (PostInfo) it.next();
            if (id.equals(message.getId())) {
                message.setNewCommentCount(0);
            }
            unread += message.getNewCommentCount();
        }
        notifyDataSetChanged();
        if (unread == 0) {
            sendAction();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when posts are added or removed.
        return (long) position;
    }

    public PostInfo getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Inflates a row and caches its views only when no recycled view is passed; otherwise it takes
     * the holder back from the view's tag. Sub-menu, comment and attachment listeners are attached
     * once per inflated row, and the row's current post reaches them through setTag on each bind.
     * Most view properties are set in both branches below because a recycled row may last have
     * shown the other post type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        if (convertView == null) {
            holder = new MessageViewHolder(this);
            convertView = inflater.inflate(R.layout.message_item_layout, group, false);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.message_item_layout);
            holder.titleText = (TextView) convertView.findViewById(R.id.message_item_title_text);
            holder.titleText2 = (TextView) convertView.findViewById(R.id.message_item_title_text2);
            holder.envelopeImage = (ImageView) convertView.findViewById(R.id.message_item_envelope);
            holder.readText = (TextView) convertView.findViewById(R.id.message_item_read_text);
            holder.contentsText = (TextView) convertView.findViewById(R.id.message_item_contents);
            holder.subMenuButton = (TextView) convertView.findViewById(R.id.message_item_sub_menu_btn);
            holder.subMenuButton.setCompoundDrawables(arrowIcon, null, null, null);
            holder.subMenuButton.setCompoundDrawablePadding(iconPadding);
            holder.subMenuButton.setPadding(iconPadding, 0, 0, 0);
            holder.subMenuButton.setOnClickListener(new SubMenuClickListener(this));
            holder.commentText = (TextView) convertView.findViewById(R.id.message_item_comment);
            holder.commentNewImage = (ImageView) convertView.findViewById(R.id.message_item_comment_new);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.message_item_comment_layout);
            holder.commentLayout.setOnClickListener(new CommentClickListener(this));
            holder.attachmentIcon = (TextView) convertView.findViewById(R.id.message_item_attachment_icon);
            holder.attachmentIcon.setCompoundDrawables(clipIcon, null, null, null);
            holder.attachmentIcon.setCompoundDrawablePadding(iconPadding);
            holder.attachmentIcon.setPadding(iconPadding, 0, 0, 0);
            holder.attachmentIcon.setOnClickListener(new AttachmentClickListener(this));
            holder.attachmentCount = (TextView) convertView.findViewById(R.id.message_item_attachment_count);
            holder.attachmentCount.setOnClickListener(new AttachmentCountClickListener(this));
            holder.parentReadText = (TextView) convertView.findViewById(R.id.parent_read_text);
            holder.studentReadText = (TextView) convertView.findViewById(R.id.student_read_text);
            holder.parentReadLayout = (LinearLayout) convertView.findViewById(R.id.parent_read_layout);
            holder.studentReadLayout = (LinearLayout) convertView.findViewById(R.id.student_read_layout);
            // Stored on the row so a recycled view skips these findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        PostInfo msgInfo = getMessage(position);
        // NOTICE rows get a bold generated title, no envelope, student and parent read counts, and
        // no comment bar.
        if ("NOTICE".equals(msgInfo.getType())) {
            // Width 0 collapses the envelope for NOTICE rows; the other branch restores iconWidth.
            ViewGroup.LayoutParams params1 = holder.envelopeImage.getLayoutParams();
            params1.width = 0;
            holder.envelopeImage.setLayoutParams(params1);
            // buildTitle picks the draft, scheduled or numbered title format from the post's
            // flags.
            holder.titleText.setText(buildTitle(msgInfo.getRegisterDate(), msgInfo.getNumber(), msgInfo.isTemporary(), msgInfo.isScheduled()));
            holder.titleText.setTypeface(null, Typeface.BOLD);
            MessageFormatter.from(context.getString(R.string.READ_COUNT)).put("count", msgInfo.getReadCount()).format();
            // Scheduled drafts get a yellow border, a black title and the scheduled date; other
            // drafts are grayed out and show the register date. Both kinds hide the read-count
            // layouts by setting their width to 0.
            if (msgInfo.isTemporary()) {
                if (msgInfo.isScheduled()) {
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
                    holder.itemLayout.setBackgroundResource(R.drawable.board_yellow_border_round_box);
                    holder.titleText2.setText(msgInfo.getScheduledDate());
                    holder.readText.setText("");
                } else {
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.gray_font_color));
                    holder.itemLayout.setBackgroundResource(R.drawable.board_gray_border_round_box);
                    holder.titleText2.setText("");
                    holder.readText.setText(msgInfo.getRegisterDate());
                }
                holder.contentsText.setTextColor(context.getResources().getColor(R.color.gray_font_color));
                ViewGroup.LayoutParams params2 = holder.parentReadLayout.getLayoutParams();
                params2.width = 0;
                holder.parentReadLayout.setLayoutParams(params2);
                ViewGroup.LayoutParams params3 = holder.studentReadLayout.getLayoutParams();
                params3.width = 0;
                holder.studentReadLayout.setLayoutParams(params3);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.white_round_box);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
                holder.contentsText.setTextColor(context.getResources().getColor(R.color.black));
                // An invisible view still takes up space, which is why widths and heights are also
                // set to 0 to collapse it.
                holder.envelopeImage.setVisibility(View.VISIBLE);
                holder.titleText2.setText("");
                ViewGroup.LayoutParams params4 = holder.parentReadLayout.getLayoutParams();
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, which undoes the 0 width a draft row
                // may have left on a recycled view.
                params4.width = -2;
                holder.parentReadLayout.setLayoutParams(params4);
                ViewGroup.LayoutParams params5 = holder.studentReadLayout.getLayoutParams();
                params5.width = -2;
                holder.studentReadLayout.setLayoutParams(params5);
                holder.readText.setText("");
            }
            holder.studentReadText.setTextColor(Color.BLACK);
            holder.parentReadText.setTextColor(Color.BLACK);
            // Reads as the STUDENT label, the count, then the READ label, so a count of 4 puts 4
            // between the two words.
            holder.studentReadText.setText(String.format("%s %d %s", context.getString(R.string.STUDENT), msgInfo.getStudentReadCount(), context.getString(R.string.READ)));
            holder.parentReadText.setText(String.format("%s %d %s", context.getString(R.string.PARENT), msgInfo.getParentReadCount(), context.getString(R.string.READ)));
            holder.readText.setTextColor(context.getResources().getColor(R.color.gray_font_color));
            // The comment bar is hidden and collapsed to height 0 on every NOTICE row, matching
            // showComment, which ignores notices.
            holder.commentLayout.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams params6 = holder.commentLayout.getLayoutParams();
            params6.height = 0;
            holder.commentLayout.setLayoutParams(params6);
            holder.commentNewImage.setImageBitmap(null);
            holder.commentNewImage.setVisibility(View.INVISIBLE);
            // When attachments exist, the count view gets only two blank spaces, not the number;
            // the clip itself is the icon's drawable.
            if (msgInfo.getAttachmentCount() > 0) {
                holder.attachmentIcon.setVisibility(View.VISIBLE);
                holder.attachmentCount.setText("  ");
            } else {
                holder.attachmentIcon.setVisibility(View.INVISIBLE);
                holder.attachmentCount.setText("");
            }
            holder.attachmentCount.setTag(msgInfo);
            holder.attachmentIcon.setTag(msgInfo);
            holder.studentReadLayout.setTag(msgInfo);
            holder.parentReadLayout.setTag(msgInfo);
            holder.studentReadLayout.setOnClickListener(new SingleSelectClickListener(this));
            holder.parentReadLayout.setOnClickListener(new MultiSelectClickListener(this));
        } else {
            // Non-NOTICE rows collapse the read-count layouts, restore the envelope to iconWidth
            // and use a normal-weight title in the notification pink.
            ViewGroup.LayoutParams params7 = holder.parentReadLayout.getLayoutParams();
            params7.width = 0;
            holder.parentReadLayout.setLayoutParams(params7);
            ViewGroup.LayoutParams params8 = holder.studentReadLayout.getLayoutParams();
            params8.width = 0;
            holder.studentReadLayout.setLayoutParams(params8);
            ViewGroup.LayoutParams params9 = holder.envelopeImage.getLayoutParams();
            params9.width = iconWidth;
            holder.envelopeImage.setLayoutParams(params9);
            holder.titleText.setTypeface(null, Typeface.NORMAL);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.pink_notification_font));
            if (msgInfo.isHighlighted()) {
                holder.itemLayout.setBackgroundResource(R.drawable.light_yellow_round_box);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.white_round_box);
            }
            holder.titleText.setText(buildHtmlTitle(msgInfo));
            String read_label = "";
            int read_color = 0;
            // Any read count above 0 shows the read envelope and READ label in a fixed hex color;
            // 0 shows the unread envelope and UNREAD label in a resource color.
            if (msgInfo.getReadCount() > 0) {
                holder.envelopeImage.setImageResource(R.drawable.img_envelope_read_s);
                read_label = context.getString(R.string.READ);
                read_color = Color.parseColor("#19b596");
            } else {
                holder.envelopeImage.setImageResource(R.drawable.img_envelope_unread_s);
                read_label = context.getString(R.string.UNREAD);
                read_color = context.getResources().getColor(R.color.zero_read_count_color);
            }
            holder.titleText2.setText("");
            // The bar appears when there are comments or commenting is enabled, at 35 dp; a post
            // with 0 comments and commenting enabled shows the COMMENT label followed by (0).
            if (msgInfo.getCommentCount() > 0 || msgInfo.isCommentEnabled()) {
                holder.commentLayout.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams layoutParams = holder.commentLayout.getLayoutParams();
                layoutParams.height = ApplicationController.getInstance().dpToPx(35);
                holder.commentLayout.setLayoutParams(layoutParams);
                holder.commentLayout.setVisibility(View.VISIBLE);
                String comment =  context.getString(R.string.COMMENT) + " (" + Integer.toString(msgInfo.getCommentCount()) + ")";
                // The red new badge shows only while the post has unread comments, a count that
                // markRead clears.
                if (msgInfo.getNewCommentCount() > 0) {
                    holder.commentNewImage.setImageResource(R.drawable.img_mobile_new_red_36);
                    holder.commentNewImage.setVisibility(View.VISIBLE);
                } else {
                    holder.commentNewImage.setImageBitmap(null);
                    holder.commentNewImage.setVisibility(View.INVISIBLE);
                }
                holder.commentText.setText(comment);
            } else {
                holder.commentLayout.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams layoutParams2 = holder.commentLayout.getLayoutParams();
                layoutParams2.height = 0;
                holder.commentLayout.setLayoutParams(layoutParams2);
                holder.commentNewImage.setImageBitmap(null);
                holder.commentNewImage.setVisibility(View.INVISIBLE);
            }
            if (msgInfo.getAttachmentCount() > 0) {
                holder.attachmentIcon.setVisibility(View.VISIBLE);
                holder.attachmentCount.setText("  ");
            } else {
                holder.attachmentIcon.setVisibility(View.INVISIBLE);
                holder.attachmentCount.setText("");
            }
            holder.attachmentCount.setTag(msgInfo);
            holder.attachmentIcon.setTag(msgInfo);
            holder.readText.setTextColor(read_color);
            holder.readText.setText(read_label);
        }
        // Set for both post types after the branch, so sub-menu and comment taps resolve to the
        // post this row now shows.
        holder.subMenuButton.setTag(msgInfo);
        holder.commentLayout.setTag(msgInfo);
        // NOTICE contents are parsed as HTML; other contents are shown as plain text.
        if ("NOTICE".equals(msgInfo.getType())) {
            holder.contentsText.setText(Html.fromHtml(getMessage(position).getContents()));
        } else {
            holder.contentsText.setText(getMessage(position).getContents());
        }
        return convertView;
    }

    /**
     * Bold student name with a black suffix: WHOSE_PARENTS when the post targets parents,
     * otherwise the STUDENT label in parentheses.
     */
    private Spanned buildHtmlTitle(PostInfo msgInfo) {
        if ("PARENTS".equals(msgInfo.getTargetType())) {
            return Html.fromHtml("<b>" + msgInfo.getStudentName() + "</b><font color='#000000'>" +  context.getString(R.string.WHOSE_PARENTS) + "</font>");
        }
        return Html.fromHtml("<b>" + msgInfo.getStudentName() + "</b><font color='#000000'> (" + context.getString(R.string.STUDENT) + ")</font>");
    }

    /**
     * Plain-text counterpart of buildHtmlTitle, used for the sub-menu title and the comment dialog
     * heading.
     */
    private String buildSenderLabel(PostInfo msgInfo) {
        if ("PARENTS".equals(msgInfo.getTargetType())) {
            return msgInfo.getStudentName() + context.getString(R.string.WHOSE_PARENTS);
        }
        return msgInfo.getStudentName() + " (" + context.getString(R.string.STUDENT) + ")";
    }

    // month and day are read from fixed positions of the date string
    private String buildTitle(String date, int count, boolean published, boolean canModify) {
        CharSequence title;
        // Callers pass isTemporary as published and isScheduled as canModify. Temporary posts use
        // the TEMP format, or the SCHEDULED format when also scheduled, with month and day only.
        // Other posts use the public format, which also takes the post number.
        if (published) {
            String prefix = context.getString(R.string.COMMUNICATION_PUBLIC_TITLE_TEMP);
            if (canModify) {
                prefix = context.getString(R.string.COMMUNICATION_PUBLIC_TITLE_SCHEDULED);
            }
            // Positions 5-6 and 8-9 fit a yyyy-MM-dd layout, and parseInt drops leading zeros, so
            // 03 and 07 give 3 and 7; a string shorter than 10 characters, or one with non-digits
            // there, throws.
            title = MessageFormatter.from(prefix).
                    put("month", Integer.parseInt(date.substring(5, 7))).
                    put("day", Integer.parseInt(date.substring(8, 10))).
                    format();
        } else {
            title = MessageFormatter.from(context.getString(R.string.COMMUNICATION_PUBLIC_TITLE)).
                    put("month", Integer.parseInt(date.substring(5, 7))).
                    put("day", Integer.parseInt(date.substring(8, 10))).
                    put("number", count).
                    format();
        }
        return title.toString();
    }

    /**
     * showSubMenu adds the modify item first and the delete item second; value 0 sends the modify
     * code and value 1 opens the delete confirmation. Other numbers do nothing, and non-numeric
     * text throws NumberFormatException.
     */
    final void onMenuOption(String optionValue) {
        if (Integer.parseInt(optionValue) == 0) {
            sendMessageAction();
        } else if (Integer.parseInt(optionValue) == 1) {
            confirmDelete();
        }
    }

    /**
     * The title is the notice title, or for other posts the COMMUNICATION_PARENTS_TITLE format
     * filled with the sender label. It is followed by a register-date line and, only after at
     * least one modification, a modify-date line; items are cleared first because the one dialog
     * serves every row.
     */
    final void showSubMenu() {
        String title;
        if ("NOTICE".equals(selectedMessage.getType())) {
            title = buildTitle(selectedMessage.getRegisterDate(), selectedMessage.getNumber(), selectedMessage.isTemporary(), selectedMessage.isScheduled());
        } else {
            title = MessageFormatter.from(context.getString(R.string.COMMUNICATION_PARENTS_TITLE)).
                    put("name", buildSenderLabel(selectedMessage)).format().toString();
        }
        String manageDateMsg = "";
        String regDateMsg = "\n" + selectedMessage.getRegisterDate() + " " + context.getString(R.string.REGISTERED);
        if (selectedMessage.getModifyCount() > 0) {
            manageDateMsg = "\n" + selectedMessage.getModifyDate() +  " " + context.getString(R.string.MODIFY);
        }
        actionMenu.setTitleText(title + regDateMsg + manageDateMsg);
        actionMenu.clearItems();
        String label = "NOTICE".equals(selectedMessage.getType()) ? context.getString(R.string.SUBMENU_COMMUNICATION_PUBLIC_MODIFY) : context.getString(R.string.SUBMENU_COMMUNICATION_PARENTS_MODIFY);
        actionMenu.addItem(new ContentInfo2().withTitle(label).withDescription(""));
        label = "NOTICE".equals(selectedMessage.getType()) ? context.getString(R.string.SUBMENU_COMMUNICATION_PUBLIC_DELETE) : context.getString(R.string.SUBMENU_COMMUNICATION_PARENTS_DELETE);
        String deleteWarn = "";
        // A post that has been read carries the WARN_ALREADY_READ_ITEM text as the delete item's
        // description; unread posts get an empty one.
        if (selectedMessage.getReadCount() > 0) {
            deleteWarn = context.getString(R.string.WARN_ALREADY_READ_ITEM);
        }
        actionMenu.addItem(new ContentInfo2().withTitle(label).withDescription(deleteWarn));
        actionMenu.show();
    }

    /**
     * Returns at once for NOTICE posts. For other posts, the shared dialog gets the post's target
     * id, write permission, comments, keyword as course id, post id as lesson id and the sender
     * label, then is shown and told to load comments.
     */
    final void showComment() {
        if ("NOTICE".equals(selectedMessage.getType())) {
            return;
        }
        replyDialog.setTargetId(selectedMessage.getTargetId());
        replyDialog.setWriteEnabled(selectedMessage.isCommentEnabled());
        replyDialog.setComments(selectedMessage.getComments());
        replyDialog.setCourseId(keyword);
        replyDialog.setLessonId(selectedMessage.getId());
        replyDialog.setTitle2(buildSenderLabel(selectedMessage));
        replyDialog.show();
        replyDialog.loadComments();
    }

    /**
     * Returns when there is no selection, no attachments, or the dialog is already open, so a tap
     * on the icon followed by one on the count does not reopen it.
     */
    final void showAttachments() {
        if (selectedMessage == null) {
            return;
        }
        if (selectedMessage.getAttachmentCount() < 1) {
            return;
        }
        if (attachmentDialog.isShowing()) {
            return;
        }
        attachmentDialog.setAttachments(selectedMessage.getAttachments());
        attachmentDialog.setReadOnly(true);
        attachmentDialog.show();
    }

    /**
     * Sends the modify request, resultCode117, with the selected post's id.
     */
    private void sendMessageAction() {
        actionListener.onAction(getClass().getName(), AppConstants.resultCode117, selectedMessage.getId());
    }

    /**
     * Reports, with an empty param, that the list has no new comments left.
     */
    private void sendAction() {
        actionListener.onAction(getClass().getName(), AppConstants.resultCode145, "");
    }

    /**
     * Unlike the other senders, the emitter argument carries the audience, PARENTS or STUDENT, and
     * param carries the post id.
     */
    private void sendReadStatus(String messageId, boolean isForParent) {
        actionListener.onAction(isForParent ? "PARENTS" : "STUDENT", AppConstants.resultCode152, messageId);
    }

    void requestRead(boolean isForParent) {
        if (selectedMessage == null) {
            return;
        }
        sendReadStatus(selectedMessage.getId(), isForParent);
    }

    /**
     * The message is an optional read-warning line, then the notice title line for NOTICE posts,
     * then one blank line if either was added, then the CONFIRM_DELETE question. A read notice
     * gets all four parts; an unread non-notice gets only the question.
     */
    private void confirmDelete() {
        String message = "";
        if (selectedMessage.getReadCount() > 0) {
            message = context.getString(R.string.WARN_ALREADY_READ_ITEM) + "\n";
        }
        if ("NOTICE".equals(selectedMessage.getType())) {
            message = message + buildTitle(selectedMessage.getRegisterDate(), selectedMessage.getNumber(), selectedMessage.isTemporary(), selectedMessage.isScheduled()) + "\n";
        }
        if (!message.isEmpty()) {
            message = message + "\n";
        }
        showConfirmDialog(message + context.getString(R.string.CONFIRM_DELETE));
    }

    /**
     * The Back release is consumed by BackKeyListener and outside touches do not cancel, which
     * leaves OK and Cancel as the way out. OK reaches DeleteConfirmListener, which reads
     * selectedMessage when the button is pressed, not when the dialog was built.
     */
    private void showConfirmDialog(String message) {
        AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(context);
        builder.setOnKeyListener(new BackKeyListener(this)).setTitle(context.getText(R.string.NOTIFY)).setMessage(message).setPositiveButton(context.getText(R.string.OK), new DeleteConfirmListener(this)).setNegativeButton(context.getText(R.string.CANCEL), new EmptyDialogClickListener(this));
        AlertDialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }
}
