package com.braratia.shesis.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.vo.PaperScoreCommentCheckVo;
import com.braratia.shesis.vo.TitleStyleSpan;
import com.braratia.shesis.widget.DialogAgreeOrRefused;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.selectable.SelectionInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 写作Activity
 * 
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_write_text)
public class WriteTextActivity extends ExtraPictureActivity implements
		OnClickListener {

	/**
	 * 标题
	 */
	@InjectView
	private TextView Tv_Title;
	/**
	 * 输入框
	 */
	@InjectView
	private EditText Et_Content;
	/**
	 * 输入的内容
	 */
	private String inputAfterText;

	/**
	 * 输入的内容长度
	 */
	@InjectView
	private TextView Tv_ContentNum;
	/**
	 * 可以输入的总共的内容长度
	 */
	@InjectView
	private TextView Tv_TotalNum;
	/**
	 * 底部栏
	 */
	@InjectView
	private RelativeLayout Re_Bottom;
	/**
	 * 斜体操作栏
	 */
	@InjectView
	private LinearLayout italtc_ll;
	/**
	 * 设置斜体
	 */
	@InjectView
	private TextView set_italtc_v;
	/**
	 * 取消斜体
	 */
	@InjectView
	private TextView cancle_italtc_v;

	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(this);

		// Only afterTextChanged does work. It runs on user edits and also on every setText in this
		// class, including the ones it performs itself. Those nested calls re-enter it with the
		// cleaned or shortened text.
		Et_Content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// For "论文备注说明" counting and truncation are skipped entirely, and submitting is
				// enabled even when the field is empty.
				if ("论文备注说明".equals(title)) {
					setRightColor("#000000");
					canCommit = true;
					return;
				}
				// Counting works on trimmed text, so a field holding only spaces is handled like
				// an empty one.
				String input = Et_Content.getText().toString().trim();
				// With empty text MustHasData decides whether "完成" is enabled; the default true
				// keeps it grey.
				if (TextUtils.isEmpty(input)) {
					Tv_ContentNum.setText("0");
					if (!MustHasData) {// 如果不是必需输入的,那么可以提交的
						setRightColor("#000000");
						canCommit = true;
					} else {
						setRightColor("#50000000");
						canCommit = false;
					}
					return;
				}
				// For the four paper-title titles, any tab, CR or LF (or a literal backslash
				// followed by a run of 's') is removed. setText then re-enters this watcher with
				// the cleaned string, and returning here keeps this pass from counting the stale
				// one.
				if ("论文题目".equals(title) || "论文研究题目".equals(title)
						|| "修改论文题目".equals(title) || "修改论文英文题目".equals(title)) {
					Pattern pattern = Pattern.compile("\\t|\\r|\\n|\\\\s*",
							Pattern.CASE_INSENSITIVE);
					int flag = 0;
					Matcher matcher = pattern.matcher(input);
					while (matcher.find()) {
						flag++;
					}
					if (flag > 0) {
						input = input.replaceAll("\\t|\\r|\\n|\\\\s*", "");
						Et_Content.setText(input);
						return;
					}
				}
				// The displayed count uses the editing rule (isNetComm false), so the title fields
				// show UTF-8 bytes: "论文" shows 6, not 2.
				Tv_ContentNum
						.setText(getWordSount(input.toString(), false) + "");
				// The total is redrawn on every change, so a maxLength that getMaxTitleLength sets
				// later still reaches the label.
				Tv_TotalNum.setText("/" + maxLength);
				if (!MustHasData) {
					setRightColor("#000000");
					canCommit = true;
				} else if (getWordSount(input.toString(), false) > 0) {
					setRightColor("#000000");
					canCommit = true;
				} else {
					setRightColor("#50000000");
					canCommit = false;
				}

				// 超出最大长度时截断
				if (maxLength - getWordSount(input.toString(), false) < 0) {
					Et_Content.setText(input.substring(0,
							getWordMaxIndex(input.toString())));
					Et_Content.setSelection(Et_Content.getText().toString()
							.trim().length());
				}
			}
		});
		Intent intent = getIntent();
		if (intent != null) {
			String hint = intent.getStringExtra("Hint");
			isEdit = intent.getBooleanExtra("isEdit", false);
			isShowRight = intent.getBooleanExtra("isShowRight", true);
			title = intent.getStringExtra("Title");
			// Status defaults to -1 when absent; getWordSount treats -1 like StudentEdit and
			// TeacherEdit and counts plain characters.
			intentStatus = intent.getIntExtra("Status", -1);
			content = intent.getStringExtra("Content");
			taskId = intent.getStringExtra("taskId");
			loginId = intent.getStringExtra("loginId");
			student_id = intent.getStringExtra("student_id");
			modules = (Modules) intent.getSerializableExtra("Modules");
			Flag = intent.getStringExtra("Flag");
			inputType = intent.getStringExtra("inputType");
			student_id = intent.getStringExtra("student_id");
			teacher_id = intent.getStringExtra("teacher_id");
			MustHasData = intent.getBooleanExtra("MustHasData", true);
			paperScoreCommentCheckVo = (PaperScoreCommentCheckVo) intent
					.getSerializableExtra("PaperScoreCommentCheckVo");
			appraiseResult = intent.getStringExtra("AppraiseResult");
			// The hint is applied only when the editable layout (bottom bar and "完成") is shown.
			if (isShowRight) {
				if (null != hint && !"".equals(hint)) {
					Et_Content.setHint(hint);
				}
			}

			// With a template the title becomes an inline label ending in ':'; without one it
			// becomes the screen title.
			if (null != title) {
				if (null != modules) {
					Tv_Title.setText(title + ":");
					Tv_Title.setVisibility(View.VISIBLE);
				} else {
					Tv_Title.setVisibility(View.GONE);
					setTitle(title);
				}
				// For the two paper-title titles, the editor-action listener returns true, so
				// every keyboard action is reported as handled and does nothing. A true "Check"
				// extra gives a fixed 30 limit with no server lookup. Otherwise the limit is 200
				// and getMaxTitleLength may replace it.
				if ("论文题目".equals(title) || "论文研究题目".equals(title)) {
					Et_Content.setImeOptions(EditorInfo.IME_ACTION_NONE);
					Et_Content
							.setOnEditorActionListener(new OnEditorActionListener() { // 屏蔽输入法动作键

								@Override
								public boolean onEditorAction(TextView v,
										int actionId, KeyEvent event) {
									return true;
								}

							});
					if (getIntent().hasExtra("Check")) {
						if (getIntent().getBooleanExtra("Check", false)) {
							Et_Content.setMaxLines(30);
							maxLength = 30;
							minLength = 2;
						} else {
							Et_Content.setMaxLines(100);
							maxLength = 200;
							minLength = 2;
							// getMaxTitleLength may set maxLength right away from the cached
							// value, and the steps below can still override that. If it has to
							// fetch, its callback runs later and overrides every limit set here,
							// including a maxLength extra.
							getMaxTitleLength();
						}
					} else {
						Et_Content.setMaxLines(100);
						maxLength = 200;
						minLength = 2;
						getMaxTitleLength();
					}
				} else if ("修改论文题目".equals(title)) {
					Et_Content.setImeOptions(EditorInfo.IME_ACTION_NONE);
					Et_Content
							.setOnEditorActionListener(new OnEditorActionListener() { // 屏蔽输入法动作键

								@Override
								public boolean onEditorAction(TextView v,
										int actionId, KeyEvent event) {
									return true;
								}

							});
					Et_Content.setMaxLines(100);
					maxLength = 200;
					minLength = 2;
					getMaxTitleLength();
				} else if ("修改论文英文题目".equals(title)) {
					Et_Content.setImeOptions(EditorInfo.IME_ACTION_NONE);
					Et_Content
							.setOnEditorActionListener(new OnEditorActionListener() { // 屏蔽输入法动作键

								@Override
								public boolean onEditorAction(TextView v,
										int actionId, KeyEvent event) {
									return true;
								}

							});
					Et_Content.setMaxLines(100);
					maxLength = 200;
					minLength = 2;
					getMaxTitleLength();
				} else if ("QQ".equals(title)) {
					Et_Content.setMaxLines(20);
					maxLength = 20;
					Et_Content.setInputType(InputType.TYPE_CLASS_NUMBER);
					Et_Content.setImeOptions(EditorInfo.IME_ACTION_NONE);
					Et_Content
							.setOnEditorActionListener(new OnEditorActionListener() { // 屏蔽输入法动作键

								@Override
								public boolean onEditorAction(TextView v,
										int actionId, KeyEvent event) {
									return true;
								}

							});
				} else if ("手机号".equals(title) || "联系电话".equals(title)) {
					Et_Content.setMaxLines(11);
					maxLength = 11;
					Et_Content.setInputType(InputType.TYPE_CLASS_PHONE);
					Et_Content.setImeOptions(EditorInfo.IME_ACTION_NONE);
					Et_Content
							.setOnEditorActionListener(new OnEditorActionListener() { // 屏蔽输入法动作键

								@Override
								public boolean onEditorAction(TextView v,
										int actionId, KeyEvent event) {
									return true;
								}

							});
				} else if ("电子邮箱".equals(title) || "联系邮箱".equals(title)
						|| "常驻办公室".equals(title)) {
					Et_Content.setMaxLines(100);
					maxLength = 100;
					Et_Content.setImeOptions(EditorInfo.IME_ACTION_NONE);
					Et_Content
							.setOnEditorActionListener(new OnEditorActionListener() { // 屏蔽输入法动作键

								@Override
								public boolean onEditorAction(TextView v,
										int actionId, KeyEvent event) {
									return true;
								}

							});
				} else if ("论文备注说明".equals(title)) {
					maxLength = 500;
					minLength = 0;
					Et_Content.setMaxLines(500);
				} else if ("审核意见".equals(title)) {
					maxLength = 500;
					minLength = 2;
					Et_Content.setMaxLines(500);
				} else if ("题目简介及任务要求".equals(title)) {
					maxLength = 500;
					minLength = 2;
					Et_Content.setMaxLines(500);
				} else if ("研究方向".equals(title)) {
					maxLength = 500;
					minLength = 2;
					Et_Content.setMaxLines(500);
				} else if ("打回意见".equals(title)) {
					maxLength = 500;
					minLength = 2;
					Et_Content.setMaxLines(500);
				} else if ("配对要求".equals(title)) {
					maxLength = 500;
					minLength = 2;
					Et_Content.setMaxLines(500);
				}
			}
			// A template's limits replace the title-based ones, and its max_length also becomes
			// the editor's max line count.
			if (null != modules) {
				maxLength = modules.max_length;
				Et_Content.setMaxLines(maxLength);
				minLength = modules.min_length;
			}
			// The score-comment template replaces both limits. Its notice text takes over the
			// title label, and an empty notice hides the label.
			if (null != paperScoreCommentCheckVo) {
				minLength = paperScoreCommentCheckVo.min_length;
				maxLength = paperScoreCommentCheckVo.max_length;
				if (TextUtils.isEmpty(paperScoreCommentCheckVo.notice)) {
					Tv_Title.setVisibility(View.GONE);
				} else {
					Tv_Title.setText(paperScoreCommentCheckVo.notice);
					Tv_Title.setVisibility(View.VISIBLE);
				}
			}
			// inputType "Number" forces a numeric keyboard and a limit of 10, overriding anything
			// set above.
			if (null != inputType && !"".equals(inputType)) {
				if ("Number".equals(inputType)) {
					Et_Content.setInputType(InputType.TYPE_CLASS_NUMBER);
					Et_Content.setMaxLines(10);
					maxLength = 10;
				}
			}
			// The stored content is decoded from marker form into italic spans. This setText
			// already runs the watcher, so initial text longer than the current maxLength is cut
			// here.
			if (null != content) {
				Et_Content.setText(getItaltcContent(content));
				Et_Content.setSelection(Et_Content.getText().length());
			}
			// Explicit limit extras are applied last and win over title, template and inputType
			// settings.
			if (intent.hasExtra("minLength")) {
				minLength = intent.getIntExtra("minLength", 5);
			}
			if (intent.hasExtra("maxLength")) {
				maxLength = intent.getIntExtra("maxLength", 500);
			}
		}
		// isShowRight chooses between the edit layout and a read-only view. In both, a screen
		// without isEdit makes the field unfocusable and reloads the original content.
		if (isShowRight) {
			if (null != modules) {
				setTitle("编辑");
			}
			Re_Bottom.setVisibility(View.VISIBLE);
			setRight("完成");
			if (!isEdit) {
				Et_Content.setFocusable(false);
				Et_Content.setText(getItaltcContent(content));
			}
		} else {
			if (null != modules) {
				setTitle("查看");
			}
			Re_Bottom.setVisibility(View.GONE);
			Et_Content.setFocusable(false);
			Et_Content.setText(getItaltcContent(content));
		}
		// The setText calls above ran the watcher and may have enabled submit. Resetting canCommit
		// makes "完成" start grey until the user's first change.
		Tv_TotalNum.setText("/" + maxLength);
		setRightColor("#50000000");
		canCommit = false;
		// The italic toolbar appears only for "修改论文英文题目" and only when the field is focusable,
		// meaning editable.
		if ("修改论文英文题目".equals(title)) {
			if (Et_Content.isFocusable()) {
				italtc_ll.setVisibility(View.VISIBLE);
				set_italtc_v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Applies italics to the selection one character at a time. The guard
						// skips the action when the editor's text is not a SpannableStringBuilder.
						if (Et_Content.getText() instanceof SpannableStringBuilder) {
							int start = Et_Content.getSelectionStart();
							int end = Et_Content.getSelectionEnd();
							SpannableStringBuilder ssb = (SpannableStringBuilder) Et_Content
									.getText();
							StyleSpan[] spans = ssb.getSpans(0, ssb.length(),
									StyleSpan.class);
							// Each selected character without a covering StyleSpan gets its own
							// one-character ITALIC span. Example: selecting [1,3) of "abcd" when b
							// is already italic skips index 1 and adds a span on [2,3).
							for (int i = start; i < end; i++) {
								boolean hasSpan = false;
								if (null != spans && spans.length > 0) {
									for (StyleSpan style : spans) {
										// A span covers character i when it starts at or before i
										// and ends at or after i+1. Any StyleSpan counts, whatever
										// its style.
										if (i >= ssb.getSpanStart(style)
												&& i + 1 <= ssb
														.getSpanEnd(style)) {
											hasSpan = true;
											break;
										}
									}
								}
								if (!hasSpan)
									ssb.setSpan(new StyleSpan(
											android.graphics.Typeface.ITALIC),
											i, i + 1,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							// Setting the same builder back and placing the caret at the selection
							// end refreshes the field and collapses the selection.
							Et_Content.setText(ssb);
							Et_Content.setSelection(end);
						}
					}
				});
				cancle_italtc_v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes italics only from spans lying wholly inside the selection.
						if (Et_Content.getText() instanceof SpannableStringBuilder) {
							int start = Et_Content.getSelectionStart();
							int end = Et_Content.getSelectionEnd();
							SpannableStringBuilder ssb = (SpannableStringBuilder) Et_Content
									.getText();
							StyleSpan[] spans = ssb.getSpans(0, ssb.length(),
									StyleSpan.class);
							if (null != spans && spans.length > 0) {
								for (StyleSpan style : spans) {
									// Because spans are one character wide, this clears exactly
									// the selected characters. Example: selecting [1,3) removes
									// the spans on [1,2) and [2,3) and keeps the one on [0,1).
									if (start <= ssb.getSpanStart(style)
											&& ssb.getSpanEnd(style) <= end) {
										ssb.removeSpan(style);
									}
								}
							}
							Et_Content.setText(ssb);
							Et_Content.setSelection(end);
						}
					}
				});
			}
		}
	}

	/**
	 * 处理斜体content生成可以显示斜体的内容
	 * 
	 * @param content
	 *            要显示的字符串，成对标记符之间的内容显示为斜体
	 */
	private SpannableStringBuilder getItaltcContent(String content) {
		List<TitleStyleSpan> list = new ArrayList<TitleStyleSpan>();
		if (TextUtils.isEmpty(content)) {
			return new SpannableStringBuilder("");
		}
		Pattern pattern = Pattern.compile("\\ufeff", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(content);
		int index = 0;
		int position = -1;
		// Markers pair up in order. A first marker records its position and closes the plain
		// segment that began at index. A second marker closes the italic segment, including both
		// markers, and moves index past it.
		while (matcher.find()) {
			if (position == -1) {
				position = matcher.start();
				list.add(new TitleStyleSpan(content.substring(index, position),
						false));
			} else {
				index = matcher.end();
				list.add(new TitleStyleSpan(content.substring(position, index),
						true));
				position = -1;
			}
		}
		// Text after the last closed pair is appended unstyled.
		list.add(new TitleStyleSpan(content.substring(index), false));
		SpannableStringBuilder result = new SpannableStringBuilder();
		for (TitleStyleSpan span : list) {
			if (TextUtils.isEmpty(span.text)) {
				continue;
			}
			// Markers are removed before appending, so span offsets are measured on the visible
			// text only.
			span.text = span.text.replace("\ufeff", "");
			result.append(span.text);
			if (span.isSet) {
				// start is where the just-appended segment begins. One span per character keeps
				// the result in the same shape the toolbar buttons produce and expect.
				int start = result.length() - span.text.length();
				while (start < result.length()) {
					result.setSpan(new StyleSpan(
							android.graphics.Typeface.ITALIC), start,
							start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					start++;
				}
			}
		}
		return result;
	}

	/**
	 * 处理斜体editTextStringBuilder生成可以网络传输认识的斜体字符串的内容
	 * 
	 * @param strBuilder
	 *            编辑框中带斜体样式的内容
	 * @return 返回网络传输认识的斜体
	 */
	private String getItaltcContent(SpannableStringBuilder strBuilder) {
		// Encodes styled text back into marker form for saving; empty text gives "".
		if (TextUtils.isEmpty(strBuilder.toString())) {
			return "";
		}
		StringBuilder strB = new StringBuilder(strBuilder.toString());
		StyleSpan[] spans = strBuilder.getSpans(0, strBuilder.length(),
				StyleSpan.class);
		List<SelectionInfo> list = new ArrayList<SelectionInfo>();
		if (null != spans && spans.length > 0) {
			for (StyleSpan style : spans) {
				SelectionInfo info = new SelectionInfo();
				info.mStart = strBuilder.getSpanStart(style);
				info.mEnd = strBuilder.getSpanEnd(style);
				// Each span's visible text is captured here, before any markers are inserted.
				info.mSelectionContent = strB.substring(info.mStart, info.mEnd);
				list.add(info);
			}
		}
		// An adjacent-swap sort orders the spans by start. The offset arithmetic below is valid
		// only in ascending order.
		for (int i = 1; i < list.size(); i++) {
			for (int j = 0; j < list.size() - 1; j++) {
				if (list.get(j).mStart > list.get(j + 1).mStart) {
					SelectionInfo temp = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, temp);
				}
			}
		}
		// Each earlier wrap added two markers, so the i-th span shifts right by 2*i. Example: in
		// "abcd" with spans on b and c, i=0 gives "aMbMcd" and i=1 wraps index 2+2=4, giving
		// "aMbMMcMd", where M is the marker.
		for (int i = 0; i < list.size(); i++) {
			SelectionInfo info = list.get(i);
			strB = strB.replace(info.mStart + 1 * i * 2, info.mEnd + 1 * i * 2,
					"\ufeff" + info.mSelectionContent + "\ufeff");
		}
		// Removing each back-to-back marker pair merges neighbouring one-character runs.
		// "aMbMMcMd" becomes "aMbcMd", a single italic run.
		return strB.toString().trim().replace("\ufeff\ufeff", "");
	}

	/**
	 * Counts text three ways. While editing a paper title it counts UTF-8 bytes. Statuses -1,
	 * StudentEdit and TeacherEdit count chars. Every other status counts each pregCn character
	 * plus each word run. isNetComm true skips the byte rule, so submit checks on titles fall to
	 * the status-based rule.
	 */
	private int getWordSount(String s, boolean isNetComm) {
		int lenRedult = 0;
		if (!isNetComm) {
			if ("论文题目".equals(title) || "论文研究题目".equals(title)
					|| "修改论文题目".equals(title) || "修改论文英文题目".equals(title)) {
				try {
					// UTF-8 bytes: ASCII takes 1 byte per character and common Chinese characters
					// take 3, so ten Chinese characters count 30.
					return s.getBytes("UTF-8").length;
				} catch (UnsupportedEncodingException e) {
					return s.length();
				}
			}
		}
		// String.length counts UTF-16 units, so a character outside the Basic Multilingual Plane
		// counts 2.
		if (-1 == intentStatus || StudentEdit == intentStatus
				|| TeacherEdit == intentStatus) {
			return s.length();
		}
		// Pattern rule example: "ab cd 中" has one pregCn match (中), plus the runs "ab" and "cd"
		// from the split, for a total of 3.
		Matcher matcher = pregCn.matcher(s);
		int flag = 0;
		while (matcher.find()) {
			flag++;
		}
		// Every character outside pregWord's class is a separator, including spaces and the pregCn
		// characters. Runs of kept characters count one each, and the empty strings left by
		// leading or doubled separators are skipped.
		String[] arrs = s.split(pregWord);
		if (null != arrs && arrs.length > 0) {
			for (int i = 0; i < arrs.length; i++) {
				if (!TextUtils.isEmpty(arrs[i])) {
					flag++;
				}
			}
		}
		lenRedult = flag;
		return lenRedult;
	}

	/**
	 * Returns the longest prefix length whose count fits maxLength. For the three char-count
	 * statuses (unless a title field counts more bytes than chars) and for empty input that is
	 * maxLength itself. Otherwise it drops one trailing char
	 * at a time and recounts the whole prefix, so the cost grows with the overflow. Any exception
	 * falls back to maxLength.
	 */
	private int getWordMaxIndex(String s) {
		int index = maxLength;
		// For the char-count statuses, when the count equals the length, a prefix of maxLength
		// characters counts exactly maxLength. A title containing non-ASCII text counts bytes, so
		// it fails the equality and goes to the loop.
		if ((-1 == intentStatus || StudentEdit == intentStatus
				|| TeacherEdit == intentStatus) && getWordSount(s, false) == s.length()) {
			return maxLength;
		}
		try {
			if (TextUtils.isEmpty(s)) {
				return index;
			}
			index = s.length();
			String temp = s;
			// Example: maxLength 30 and eleven Chinese characters give 33 bytes. Dropping one
			// character leaves ten characters and 30 bytes, so the cut index is 10.
			while (getWordSount(temp, false) > maxLength) {
				index--;
				temp = s.substring(0, index);
			}
		} catch (Exception e) {
			index = maxLength;
		}
		return index;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press is handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A confirm dialog appears only when submit is enabled, the field is editable, and the
			// trimmed text counts above zero. Every other case finishes at once.
			if (canCommit) {
				if (isEdit) {
					int wordSount = getWordSount(Et_Content.getText().toString()
							.trim().toString(), false);
					if (wordSount > 0) {
						dialogLogin = new DialogNotice(this,
								R.style.MessageDialog, "信息尚未保存,确定要离开吗?", "", "取消",
								"确定", new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Only the OK button finishes; any other button just
										// closes the dialog and leaves the screen open.
										if (v.getId() == R.id.btn_ok) {
											dialogLogin.dismiss();
											finish();
										} else {
											dialogLogin.dismiss();
										}
									}
								});
						dialogLogin.show();
					} else {
						finish();
					}
				} else {
					finish();
				}
			} else {
				finish();
			}
			// The keyboard is hidden on every path, even while the confirm dialog stays open.
			CloseWin();
			// Returning true consumes the key, so the superclass does not also act on the back
			// press.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onHeaderLeftClick(View v) {
		// The header back button follows the same leave-or-confirm rule as the hardware back key.
		if (canCommit) {
			if (isEdit) {
				int wordSount = getWordSount(Et_Content.getText().toString()
						.trim().toString(), false);
				if (wordSount > 0) {
					dialogLogin = new DialogNotice(this,
							R.style.MessageDialog, "信息尚未保存,确定要离开吗?", "", "取消",
							"确定", new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (v.getId() == R.id.btn_ok) {
										dialogLogin.dismiss();
										finish();
									} else {
										dialogLogin.dismiss();
									}
								}
							});
					dialogLogin.show();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
		CloseWin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	/**
	 * 对话框
	 */
	private DialogAgreeOrRefused dialog;
	/**
	 * Dialog references are held in fields so the anonymous click listeners can dismiss the dialog
	 * that owns them.
	 */
	private DialogLogin dialogNotice;
	private DialogNotice dialogLogin;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CloseWin();
	}

	/**
	 * 是否可以编辑输入框
	 */
	private boolean isEdit = false;
	/**
	 * 是否显示右边的"完成"和底部栏,不显示时输入框不可编辑
	 */
	private boolean isShowRight;

	/**
	 * 标题
	 */
	private String title = "";

	/**
	 * 传入的内容
	 */
	private String content = "";

	/**
	 * 用来区分打开的是哪一个界面的
	 */
	private int intentStatus;

	/**
	 * 各个界面对应的intentStatus值
	 */
	private int Report = 5, Task = 4, MiddleReport = 24, Shesis_2 = 9,
			Conception = 7, CreateSubject = 3, Defence = 1, StudentEdit = 2,
			TeacherEdit = 6, MIDDLE_CHECK = 22, SHESISWEEK_RECORD = 20,
			ANONYMOUSLIST = 8, SHESIS_DRAF_LIST = 18, ShesisCheck = 21,
			ShesisEdit = 23, TitleEdit = 25, AscertainChange = 33,
			ApplicationAdjpurnment = 34, ApplicationStudent = 35;
	/**
	 * 内容长度
	 */
	private int minLength = 5, maxLength = 500;
	/**
	 * 是否必须有数据 MustHasData
	 */
	private boolean MustHasData = true;

	/**
	 * Used with String.split. It matches any one character outside the listed digits, letters,
	 * ranges and punctuation, so the kept characters form the word runs counted by getWordSount.
	 */
	String pregWord = "[^0-9A-Za-z\\u00C0-\\u02AF\\u0370-\\u10FF\\u1100-\\u11FF\\u1200-\\u180D\\u180F-\\u1FFF\\u2C00-\\u2DFF\\uA4D0-\\uA4FF\\uA640-\\uA970\\uA980-\\uABFF\\uFB00-\\uFDFF\\uFE70-\\uFEDD\\uFF10-\\uFF19\\uFF21-\\uFF3A\\uFF41-\\uFF5A.?!,:\u2026\u2018\u2019\"'\u201c\u201d;()\\[\\]{}\u27e9\u27e8\u00ab\u00bb%#$^&*-\\-\u2010\u2012\\/~_\\\\]";
	/**
	 * Each match counts as one unit in getWordSount, independently of the word runs.
	 */
	Pattern pregCn = Pattern.compile(
			"[\\u2E80-\\u2FDF\\u3040-\\u318F\\u31A0-\\u31FF\\u3400-\\u4DBF\\u4E00-\\uA4CF\\uA500-\\uA63F\\uAC00-\\uD7AF\\uF900-\\uFAFF\u3002\uff1f\uff01\uff0c\u3001\uff1b\uff1a\u300c\u300d\ufe41\ufe42\u300e\u300f\uff08\uff09\uff0d\uff5e\u300a\u300b\u3008\u3009\ufe4f\uff3f\u3010\u3011\u3016\u3017\u3014\u3015\uff5b\uff5d\uff3b\uff3d]",
			Pattern.CASE_INSENSITIVE);

	/**
	 * 用户登录名
	 */
	private String loginId;
	/**
	 * 课题的Id
	 */
	private String taskId;
	/**
	 * 学生的Id
	 */
	private String student_id;
	/**
	 * 记录传递过来的模版
	 */
	private Modules modules;
	/**
	 * When present, supplies min_length, max_length and the notice shown in the title label.
	 */
	private PaperScoreCommentCheckVo paperScoreCommentCheckVo;

	/**
	 * Returns true as soon as one char fails isEmojiCharacter; an empty string returns false.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否是非Emoji的普通字符
	 *
	 * @param codePoint
	 *            比较的单个字符
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// Passes the listed control chars and the BMP ranges around the surrogates. Each half of a
		// surrogate pair (0xD800–0xDFFF) fails, so any character outside the Basic Multilingual
		// Plane makes containsEmoji true.
		return (codePoint == 0x0) || (codePoint == 0x9)
				|| (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	@Override
	public void CloseWin() {
		// Uses the decor view's window token, so the keyboard is hidden whichever view holds
		// focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keyboard is requested only for editable screens, each time the activity resumes.
		if (isEdit) {
			OpenKey();
		}
	}

	public void OpenKey() {
		// 延迟弹出软键盘
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) Et_Content
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(Et_Content, 0);
				timer.cancel();
			}

		}, 600);
	}

	@Override
	protected void onHeaderRightClick(View v) {
		// Nothing happens while the watcher keeps submit disabled.
		if (!canCommit) {
			return;
		}
		// Non-editable screens just close.
		if (isEdit) {
			// This local shadows the content field, which holds the original extra. It is the
			// trimmed plain text, so italic spans are dropped except in the English-title branch
			// below.
			final String content = Et_Content.getText().toString().trim();
			if (intentStatus == Task) {
				// Minimum checks use isNetComm true. Example: with Status Task and minLength 2,
				// "ab" counts one word run, 1 < 2, so the toast blocks saving.
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// A template saves through SaveTaskBook. Without one, only "论文题目" is saved, and
				// any other title does nothing.
				if (null != modules) {
					SaveTaskBook(modules, content);
				} else {// 课题题目
					if ("论文题目".equals(title)) {
						SaveTaskTitle(content);
					}
				}
			}
			if (intentStatus == ShesisEdit) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// ShesisEdit asks for confirmation first; saving happens only from the OK button.
				dialogNotice = new DialogLogin(this, R.style.MessageDialog,
						"确定修改?", new OnClickListener() {

							@Override
							public void onClick(View view) {
								int i = view.getId();
								dialogNotice.dismiss();
								if (i == R.id.btn_ok) {
									if (null != modules) {
										SaveTaskBook(modules, content);
									} else {// 课题题目
										if ("论文题目".equals(title)) {
											SaveTaskTitle(content);
										}
									}
								}
							}
						});
				dialogNotice.show();
			} else if (intentStatus == Report) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// "打回意见" sends a rejection after confirmation, and "论文题目" saves the begin-report
				// title. Otherwise a non-empty Flag returns the text to the caller, and an empty
				// Flag saves it as a begin-report template entry.
				if ("打回意见".equals(title)) {
					dialog = new DialogAgreeOrRefused(this,
							R.style.MessageDialog, "确认打回？", "打回后需要学生修改并提交，导师需要再评阅。",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									int i = v.getId();
									if (i == R.id.btn_ok) {
										dialog.dismiss();
										BeginReportRejectReport(content);
									} else if (R.id.btn_cancle == i) {
										dialog.dismiss();
									}
								}
							});
					dialog.show();
				} else if ("论文题目".equals(title)) {
					SaveBeginTitle(content);
				} else {
					if (null != Flag && !"".equals(Flag)) {
						Intent intent = new Intent();
						intent.putExtra("Value", content);
						intent.putExtra("Flag", Flag);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						// A null template shows a toast, but saveReportMes is still called with
						// null modules.
						if (null == modules) {
							Toast.makeText(WriteTextActivity.this, "参数错误",
									Toast.LENGTH_SHORT).show();
						}
						saveReportMes(content);
					}
				}
			} else if (intentStatus == MiddleReport) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Same structure as the Report branch, but it goes to the mid-term rejection,
				// title and save calls.
				if ("打回意见".equals(title)) {
					dialog = new DialogAgreeOrRefused(this,
							R.style.MessageDialog, "确认打回？", "打回后需要学生修改并提交，导师需要再评阅。",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									int i = v.getId();
									if (i == R.id.btn_ok) {
										dialog.dismiss();
										MiddleReportRejectReport(content);
									} else if (R.id.btn_cancle == i) {
										dialog.dismiss();
									}
								}
							});
					dialog.show();
				} else if ("论文题目".equals(title)) {
					MiddleReportTitle(content);
				} else {
					if (null != Flag && !"".equals(Flag)) {
						Intent intent = new Intent();
						intent.putExtra("Value", content);
						intent.putExtra("Flag", Flag);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						if (null == modules) {
							Toast.makeText(WriteTextActivity.this, "参数错误",
									Toast.LENGTH_SHORT).show();
						}
						saveMiddleReport(content);
					}
				}
			} else if (intentStatus == Shesis_2) {
				// Here the minimum is checked per path and not once up front. A Flag other than
				// Title, Count or Remark saves nothing and leaves the screen open.
				if ("打回意见".equals(title)) {
					if (getWordSount(content.toString(), true) < minLength) {
						Toast.makeText(WriteTextActivity.this,
								"至少需要输入" + minLength + "个字",
								Toast.LENGTH_SHORT).show();
						return;
					}
					dialog = new DialogAgreeOrRefused(this,
							R.style.MessageDialog, "确认打回？", "打回后需要学生修改并提交，导师需要再评阅。",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									int i = v.getId();
									if (i == R.id.btn_ok) {
										dialog.dismiss();
										PaperRejectReport(content);
									} else if (R.id.btn_cancle == i) {
										dialog.dismiss();
									}
								}
							});
					dialog.show();
				} else {
					if ("Title".equals(Flag)) {
						if (getWordSount(content.toString(), true) < minLength) {
							Toast.makeText(WriteTextActivity.this,
									"至少需要输入" + minLength + "个字",
									Toast.LENGTH_SHORT).show();
							return;
						}
						savePaperInfo("title", content);
					} else if ("Count".equals(Flag)) {
						int count;
						try {
							// Count must parse as an int; blank, decimal or out-of-range text
							// shows a toast and stops.
							count = Integer.parseInt(content.trim());
						} catch (Exception e) {
							Toast.makeText(WriteTextActivity.this, "请输入正确的数字",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Below 100 only a warning is shown; the count is still saved.
						if (count < 100) {
							Toast.makeText(WriteTextActivity.this, "论文字数太少",
									Toast.LENGTH_SHORT).show();
						}
						savePaperInfo("wordcount", content);
					} else if ("Remark".equals(Flag)) {
						if (getWordSount(content.toString(), true) < minLength) {
							Toast.makeText(WriteTextActivity.this,
									"至少需要输入" + minLength + "个字",
									Toast.LENGTH_SHORT).show();
							return;
						}
						savePaperInfo("remark", content);
					}
				}
			} else if (intentStatus == Conception) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (ApplicationAdjpurnment == intentStatus) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (intentStatus == ApplicationStudent) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent();
				// For the English title the result is the marker-encoded string, so italics reach
				// the caller; other titles return plain trimmed text.
				if ("修改论文英文题目".equals(title)) {
					if (Et_Content.getText() instanceof SpannableStringBuilder) {
						intent.putExtra(
								"Value",
								getItaltcContent((SpannableStringBuilder) Et_Content
										.getText()));
					} else {
						intent.putExtra("Value", content);
					}
				} else {
					intent.putExtra("Value", content);
				}
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (intentStatus == AscertainChange) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 有appraiseResult值时检查评语是否与答辩结论一致
				if (!TextUtils.isEmpty(appraiseResult)) {
					if ("true".equals(appraiseResult)) {
						if (content.contains("不同意")) {
							Toast.makeText(WriteTextActivity.this,
									"同意答辩时，评语不能含有不同意字样！", Toast.LENGTH_SHORT)
									.show();
							return;
						} else if (!content.contains("同意")) {
							Toast.makeText(WriteTextActivity.this,
									"同意答辩时，评语需含有同意字样！", Toast.LENGTH_SHORT)
									.show();
							return;
						}
					} else if ("false".equals(appraiseResult)) {
						if (!content.contains("不同意")) {
							Toast.makeText(WriteTextActivity.this,
									"不同意答辩时，评语需含有不同意字样！", Toast.LENGTH_SHORT)
									.show();
							return;
						} else if (!content.contains("不同意") && content.contains("同意")) {
							Toast.makeText(WriteTextActivity.this,
									"不同意答辩时，评语不能含有同意字样！", Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}
				}
				// After the checks pass, the text is returned only once the user confirms.
				dialog = new DialogAgreeOrRefused(WriteTextActivity.this,
						R.style.MessageDialog, "温馨提示", "确定修改综合评语？",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								int i = v.getId();
								if (i == R.id.btn_ok) {
									dialog.dismiss();
									Intent intent = new Intent();
									intent.putExtra("Value", content);
									setResult(Activity.RESULT_OK, intent);
									finish();
								} else if (R.id.btn_cancle == i) {
									dialog.dismiss();
								}
							}
						});
				dialog.show();
			} else if (intentStatus == CreateSubject) {
				// Numeric input skips the minimum check; only empty input or exactly "0" is
				// rejected.
				if ("Number".equals(inputType)) {
					if (StringUtil.isEmpty(content) || "0".equals(content)) {
						Toast.makeText(WriteTextActivity.this, "请输入人数",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					if (getWordSount(content.toString(), true) < minLength) {
						Toast.makeText(WriteTextActivity.this,
								"至少需要输入" + minLength + "个字",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (intentStatus == Defence) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (intentStatus == StudentEdit) {
				if ("手机号".equals(title)) {
					if (!StringUtil.isMobile(content)) {
						Toast.makeText(WriteTextActivity.this, "请输入正确的手机号",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if ("电子邮箱".equals(title)) {
					if (!StringUtil.isEmail(content)
							|| StringUtil.isContainChinese(content)) {
						Toast.makeText(WriteTextActivity.this, "请输入正确的电子邮箱",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (intentStatus == TeacherEdit) {
				// TeacherEdit validates phone or email first and then enforces the minimum,
				// counted in chars for this status.
				if ("联系电话".equals(title)) {
					if (!StringUtil.isMobile(content)) {
						Toast.makeText(WriteTextActivity.this, "请输入正确的联系电话",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else if ("联系邮箱".equals(title)) {
					if (!StringUtil.isEmail(content)
							|| StringUtil.isContainChinese(content)) {
						Toast.makeText(WriteTextActivity.this, "请输入正确的联系邮箱",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (intentStatus == MIDDLE_CHECK) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (intentStatus == SHESISWEEK_RECORD) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (intentStatus == ANONYMOUSLIST) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Same agreement-word rule as AscertainChange, but the text is returned without a
				// confirm dialog.
				if (!TextUtils.isEmpty(appraiseResult)) {
					if ("true".equals(appraiseResult)) {
						if (content.contains("不同意")) {
							Toast.makeText(WriteTextActivity.this,
									"同意答辩时，评语不能含有不同意字样！", Toast.LENGTH_SHORT)
									.show();
							return;
						} else if (!content.contains("同意")) {
							Toast.makeText(WriteTextActivity.this,
									"同意答辩时，评语需含有同意字样！", Toast.LENGTH_SHORT)
									.show();
							return;
						}
					} else if ("false".equals(appraiseResult)) {
						if (!content.contains("不同意")) {
							Toast.makeText(WriteTextActivity.this,
									"不同意答辩时，评语需含有不同意字样！", Toast.LENGTH_SHORT)
									.show();
							return;
						} else if (!content.contains("不同意") && content.contains("同意")) {
							Toast.makeText(WriteTextActivity.this,
									"不同意答辩时，评语不能含有同意字样！", Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (intentStatus == SHESIS_DRAF_LIST) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (intentStatus == ShesisCheck) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (intentStatus == TitleEdit) {
				if (getWordSount(content.toString(), true) < minLength) {
					Toast.makeText(WriteTextActivity.this,
							"至少需要输入" + minLength + "个字", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("Value", content);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} else {
			finish();
		}
		// Reached on every path without an early return, including while a confirm dialog or a
		// network save is still pending. A status matched by no branch, such as -1, reaches here
		// with the screen left open.
		CloseWin();
	}

	/**===================================网络请求=============================================*/
	private MyProgressDialog myProgressDialog;

	/**
	 * Flag chooses returning versus saving in Report and MiddleReport and the field key in
	 * Shesis_2. appraiseResult carries "true" or "false" for the agreement-word check.
	 */
	private String Flag, inputType, teacher_id, appraiseResult;
	/**
	 * 设置是否能提交按钮
	 */
	private boolean canCommit = false;
	private boolean resetText;
	private int cursorPos;

	/**
	 * Every save method below follows one pattern: create the shared progress dialog once, show
	 * it, post through NetApi, then dismiss it in the callback. Success sets RESULT_OK and
	 * finishes; failure shows the server message and leaves the screen open for another try.
	 */
	public void commitPurpose(String res) {
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			// The instance kept is the one from createDialog; the one from the constructor is
			// replaced immediately.
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.savePurpose(loginId, taskId, res,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * 获取课题名称输入的长度范围
	 */
	public void getMaxTitleLength() {
		// A positive cached limit applies at once and updates the hint to "请输入<title>，min~max字符"
		// and the total label. The current count label is not recomputed.
		if (App.getApp().maxTitleLength > 0) {
			maxLength = App.getApp().maxTitleLength;
			String hint = "请输入" + title + "，" + minLength + "~" + maxLength
					+ "字符";
			Et_Content.setHint(hint);
			Tv_TotalNum.setText("/" + maxLength);
		} else {
			App.getApp().getMaxTitleLength(
					new ResponseListener<Response>() {
						@Override
						public void onResponse(Response response) {
							// The callback rereads App's cached value instead of the response
							// body. If it is still not positive, the response message is shown and
							// the screen closes.
							if (App.getApp().maxTitleLength > 0) {
								maxLength = App.getApp().maxTitleLength;
								String hint = "请输入" + title + "，" + minLength
										+ "~" + maxLength + "字符";
								Et_Content.setHint(hint);
								Tv_TotalNum.setText("/" + maxLength);
							} else {
								showToast(response.getMessage());
								WriteTextActivity.this.finish();
							}
						}
					});
		}
	}

	/**
	 * Same flow as commitPurpose, posting through saveWorkContent.
	 */
	public void commitWorkContent(String res) {
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.saveWorkContent(loginId, taskId, res,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 基础
	 */
	public void commitBaseTask(String res) {
		// Same flow, posting through saveBaseTask with loginId and taskId.
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.saveBaseTask(loginId, taskId, res,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 准备解决的重大问题
	 */
	public void commitMajorProblem(String res) {
		// Same flow, posting through saveMajorProblems.
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.saveMajorProblems(loginId, taskId, res,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 保存预期成果
	 */
	public void saveExpectedResult(String res) {
		// Same flow, posting through saveExpectedResult.
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.saveExpectedResult(loginId, taskId, res,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Same flow, posting through saveReferences.
	 */
	public void saveReferences(String res) {
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.saveReferences(loginId, taskId, res,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 起始的情况反馈
	 * 
	 * @param res
	 */
	public void saveReportMes(String res) {
		// Unlike the save methods above, it also sends student_id and the current modules
		// template, which can be null when reached from the Report branch.
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.saveBeginReport(loginId, student_id, taskId, modules, res,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 保存中期的信息
	 * 
	 * @param res
	 */
	public void saveMiddleReport(String res) {
		// Mid-term counterpart of saveReportMes, sending the same student, task and template
		// values.
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.saveMiddleReport(loginId, student_id, taskId, modules,
				res, new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * flag is the field key: "title", "wordcount" or "remark" from the Shesis_2 branch.
	 */
	public void savePaperInfo(String flag, String res) {
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.savePaperInfo(loginId, student_id, taskId, flag, res,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 保存题目
	 */
	public void SaveTaskTitle(String mTasktitle) {
		// Saves the task title with loginId and taskId only; no student or template is sent.
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.SaveTitle(loginId, taskId, mTasktitle,
				new ResponseListener<Response>() {
					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 保存模版的内容
	 */
	public void SaveTaskBook(Modules modules, String content) {
		// The modules parameter shadows the field, and both callers pass that field.
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.SaveTaskBook(loginId, student_id, taskId, modules,
				content, new ResponseListener<Response>() {
					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 保存起始的标题
	 * 
	 * @param mTasktitle
	 */
	public void SaveBeginTitle(String mTasktitle) {
		// Begin-report title save, reached from the Report branch when the title is "论文题目".
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.SaveBeginTitle(loginId, taskId, mTasktitle,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 保存中期的题目
	 * 
	 * @param mTasktitle
	 */
	public void MiddleReportTitle(String mTasktitle) {
		// Mid-term title save, reached from the MiddleReport branch when the title is "论文题目".
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.MiddleReportTitle(loginId, taskId, mTasktitle,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 打回的情况反馈
	 * 
	 * @param EtString
	 */
	public void BeginReportRejectReport(String EtString) {
		// Rejections also send teacher_id, read from the "teacher_id" extra.
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.BeginReportRejectReport(loginId, student_id,
				teacher_id, taskId, EtString,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 中期打回的情况反馈
	 * 
	 * @param EtString
	 */
	public void MiddleReportRejectReport(String EtString) {

		// Mid-term rejection, called only from the MiddleReport confirm dialog's OK button.
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.MiddleReportRejectReport(loginId, student_id,
				teacher_id, taskId, EtString,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 论文修改未通过的情况反馈
	 * 
	 * @param EtString
	 */
	public void PaperRejectReport(String EtString) {
		// Paper rejection, called only from the Shesis_2 confirm dialog's OK button.
		if (null == myProgressDialog) {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.PaperRejectReport(loginId, student_id,
				teacher_id, taskId, EtString,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(WriteTextActivity.this,
									"" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
