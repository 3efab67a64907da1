/*
 * Lists vote candidates of one kind, chosen by the intent extra "type", with pull-to-refresh,
 * paging, voting and adding new candidates. mControl.getVotePortList loads the list on create, on
 * refresh and after a successful add, and getVotePortListMore loads more when the list is scrolled
 * to the end. VoteAdapter reports vote taps to launch, which logs an analytics event and calls
 * votePort; voteCallback then updates the voted row in place. addCandidate collects a name and a
 * URL in a dialog and sends them with the type, and addPortCallback or addPortCallbackFailed
 * reports the result.
 */
package com.dalmevio.beaver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.VoteAdapter;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.VoteEntity;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.TipTool;
import com.umeng.analytics.MobclickAgent;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class VoteActivity extends
		BasePullListActivity<SingleControl, VoteEntity, VoteAdapter> implements
		VoteAdapter.LaunchListener {
	private String type;// 0是征集，1是公示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulllist_mainfilter);
		getSupportActionBar().setTitle(R.string.vote_for_new_port);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		type = getIntent().getStringExtra("type");
		// initView creates mAdapter and mHeadView before onViewCreate is called, and the first
		// list request is sent after both.
		initView();
		onViewCreate(savedInstanceState);
		mControl.getVotePortList(type);
	}

	protected int textForEmptyList() {
		return R.string.null_vote;
	}

	@Override
	void onScrollLast() {
		mControl.getVotePortListMore(type);
	}

	private void initView() {
		mAdapter = new VoteAdapter(this);
		mAdapter.setLaunchControlListener(this);
		// The header reuses the row layout as column titles for name, vote count and vote, with
		// the account field hidden.
		mHeadView = LayoutInflater.inflate(this, R.layout.vote_list_item);
		((TextView) mHeadView.findViewById(R.id.vote_name)).setText("名称");
		((TextView) mHeadView.findViewById(R.id.vote_num)).setText("投票数");
		TextView tvVoted = (TextView) mHeadView.findViewById(R.id.voted);
		tvVoted.setVisibility(View.VISIBLE);
		tvVoted.setText("投票");
		((TextView) mHeadView.findViewById(R.id.tv_account)).setVisibility(
				View.GONE);
		tvVoted.setTextColor(Color.parseColor("#5A5A5A"));
	}

	@Override
	public void onRefreshStarted(View view) {
		mControl.getVotePortList(type);
	}

	public void getPortBack() {

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_candidate, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_add_candidate:
			addCandidate();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void addCandidate() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		final EditText editTextName = new EditText(this);
		final EditText editTextUrl = new EditText(this);
		editTextName.setTextSize(15);
		editTextUrl.setTextSize(15);
		editTextName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		editTextName.setSingleLine(true);
		editTextUrl.setSingleLine(true);
		// "0" selects the gathering hints and title. Any other value, null included, uses the
		// announcement texts.
		if ("0".equals(type)) {
			editTextName.setHint(R.string.gather_candidate_name);
			editTextUrl.setHint(R.string.gather_candidate_url);
		} else {
			editTextName.setHint(R.string.announce_candidate_name);
			editTextUrl.setHint(R.string.announce_candidate_url);
		}
		layout.setPadding(40, 0, 40, 0);
		layout.addView(editTextName);
		layout.addView(editTextUrl);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(
						"0".equals(type) ? getString(R.string.add_gather_candidate_dialog_title)
								: getString(R.string.add_announce_candidate_dialog_title))
				.setView(layout)
				.setPositiveButton(getString(R.string.actionbar_add),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The trimmed name is checked first, then the trimmed URL, and an
								// empty field's hint text is shown as a toast. The dialog closes
								// on the positive button either way, so after an error the user
								// opens it again. Only when both fields are filled is a progress
								// dialog shown and the name, type and URL sent.
								if ("".equals(editTextName.getText().toString()
										.trim())) {
									if ("0".equals(type)) {
										TipTool.onCreateToastDialog(
												VoteActivity.this,
												VoteActivity.this
														.getString(R.string.gather_candidate_name));
									} else {
										TipTool.onCreateToastDialog(
												VoteActivity.this,
												VoteActivity.this
														.getString(R.string.announce_candidate_name));
									}
								} else if ("".equals(editTextUrl.getText()
										.toString().trim())) {
									if ("0".equals(type)) {
										TipTool.onCreateToastDialog(
												VoteActivity.this,
												VoteActivity.this
														.getString(R.string.gather_candidate_url));
									} else {
										TipTool.onCreateToastDialog(
												VoteActivity.this,
												VoteActivity.this
														.getString(R.string.announce_candidate_url));
									}
								} else {
									showCancelableDialog();
									mControl.getAddProposalPort(editTextName
											.getText().toString().trim(), type,
											editTextUrl.getText().toString()
													.trim());
								}
							}
						})
				.setNegativeButton(getString(R.string.appkefu_cancel), null)
				.create();
		dialog.show();
	}

	public void addPortCallback() {
		TipTool.onCreateTip(this, "添加成功", TipTool.Status.RIGHT);
		// Reloads the list from the start so the new candidate appears.
		mControl.getVotePortList(type);
	}

	public void addPortCallbackFailed() {
		TipTool.onCreateTip(this, "添加失败", TipTool.Status.WRONG);
	}

	public void voteCallback() {
		// Reads the row index stored in mModel under "position". It marks that row as voted and
		// increments its count, which is held as a string: "12" becomes "13". The list is then
		// redrawn.
		int position = (Integer) mModel.get(new ModelMap.GString("position"));
		mAdapter.getItem(position).setVoted(true);
		mAdapter.getItem(position).setVote_count(
				""
						+ (Integer.valueOf(mAdapter.getItem(position)
								.getVote_count()) + 1));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void launch(int position, String port_id) {
		// The analytics event name depends on the type. The vote request carries both the row
		// position and port_id.
		if ("0".equals(type)) {
			MobclickAgent.onEvent(this, "CLICK_COLLECT_POST_COLLECT_SETTING_VOTE");
		} else {
			MobclickAgent.onEvent(this, "CLICK_COLLECT_POST_POST_PORT_VOTE");
		}
		mControl.votePort(position, port_id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
