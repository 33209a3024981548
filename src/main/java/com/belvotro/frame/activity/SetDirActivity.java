/*
 * Lets the user browse directories on mounted external storage and choose one as the picture save
 * folder. The current path lives in the path field and is shared by the list click handler, the
 * back button and the runadd refresher. Each navigation step changes path and then posts runadd,
 * which refills arr in place and notifies the adapter. Confirming writes path to default
 * SharedPreferences under UserModel.PICPATH and to DuitangInit.PIC_SAVE_PATH. A static field keeps
 * a reference to the current instance.
 */
package com.belvotro.frame.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.frame.R;
import com.belvotro.frame.app.DTActivity;
import com.belvotro.frame.model.UserModel;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/****************************************************************************
 * 描    述: 此视图用的是ListView实现 即文件列表的滚动实现。
 ***************************************************************************/

public class SetDirActivity extends DTActivity {
	public static final int TypeOpen = 1;
	public static final int TypeSave = 2;
	/**
	 * Holds the most recently created instance; set in onCreate, cleared in onDestroy.
	 */
	static SetDirActivity dirChooserActivity = null;
	ArrayAdapter<String> adapter;
	/**
	 * The adapter is bound to this exact list, so runadd must clear and refill it rather than
	 * assign a new one.
	 */
	ArrayList<String> arr = new ArrayList<String>();
	Handler handler = new Handler();
	private String path;
	private String root;
	private TextView savepath;
	private EditText et;
	private Button back;
	private Button ok;
	private ListView listview;
	private SharedPreferences sPreferences;
	private LinearLayout titleView;

	private int type = TypeOpen;
	/**
	 * Lowercase file suffixes from the intent; when null, only directories are listed.
	 */
	private String[] fileType = null;
	List<Map<String, Object>> appList = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setDirChooserActivity(this);
		setContentView(R.layout.dt_set_dir);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.set_image_save_dir);
		findViewById(R.id.iv_back).setOnClickListener(listener);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", TypeOpen);
		fileType = intent.getStringArrayExtra("fileType");
		initListView();
	}

	/**
	 * With no mounted storage, only a toast is shown; the list, buttons and title view are then
	 * never set up. Otherwise browsing starts at the saved picture path if it still exists, else
	 * at the storage root.
	 */
	private void initListView() {
		root = getRootDir();
		path = root;
		if (path == null) {
			DuitangUtil.showToast(this, this.getText(R.string.dt_check_sdcard)
					.toString());
		} else {
			if (DuitangInit.PIC_SAVE_PATH != null) {
				File file = new File(DuitangInit.PIC_SAVE_PATH);
				if (file.exists()) {
					path = DuitangInit.PIC_SAVE_PATH;
				}
			}
			arr = (ArrayList) getDirs(path);
			adapter = new ArrayAdapter<String>(this,
					R.layout.dt_set_dir_item, arr);
			listview = (ListView) findViewById(R.id.list_dir);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String temp = (String) parent.getItemAtPosition(position);
					if (temp.equals("..")) {
						path = getParentDir(path);
					} else {
						// Avoids a double slash when appending to the filesystem root.
						if (path.equals("/")) {
							path = path + temp;
						} else {
							path = path + "/" + temp;
						}
					}
					if (type == TypeOpen) {
						// Shows the path with the leading root or "/sdcard" replaced by a label.
						// For example, root "/storage/emulated/0" and path
						// "/storage/emulated/0/Pictures" display as "SD卡/Pictures".
						savepath.setText(path.replaceFirst("(^" + root
								+ ")|^(/sdcard)", "SD卡"));
					}
					handler.post(runadd);
				}
			});
			listview.setAdapter(adapter);
			back = (Button) findViewById(R.id.btn_back);
			back.setOnClickListener(listener);
			ok = (Button) findViewById(R.id.btn_ok);
			ok.setOnClickListener(listener);
			titleView = (LinearLayout) findViewById(R.id.dir_title);
			// Open mode shows the current path in the title; save mode shows an editable name
			// field instead.
			if (type == TypeOpen) {
				savepath = new TextView(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				savepath.setLayoutParams(params);
				savepath.setTextColor(Color.LTGRAY);
				savepath.setTextSize(16);
				savepath.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				savepath.setSingleLine(true);
				titleView.addView(savepath);

				savepath.setText(path.replaceFirst("(^" + root + ")|^(/sdcard)",
						"SD卡"));

			} else if (type == TypeSave) {
				et = new EditText(this);
				et.setWidth(240);
				et.setHeight(70);
				et.setGravity(Gravity.CENTER);
				et.setPadding(0, 2, 0, 0);
				titleView.addView(et);
				et.setText("FileName");
			}
		}
	}

	Runnable runadd = new Runnable() {
		public void run() {
			arr.clear();
			List<String> temp = getDirs(path);
			for (int i = 0; i < temp.size(); i++) {
				arr.add(temp.get(i));
			}
			adapter.notifyDataSetChanged();
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_back) {
				onBackPressed();
			} else if (id == R.id.btn_back) {
				path = getParentDir(path);
				if (type == TypeOpen) {
					savepath.setText(path.replaceFirst("(^" + root
							+ ")|^(/sdcard)", getString(R.string.sdcard)));
				}
				handler.post(runadd);
			} else if (id == R.id.btn_ok) {
				sPreferences = PreferenceManager
						.getDefaultSharedPreferences(SetDirActivity.this);
				// commit() writes synchronously before the static path is updated and the screen
				// closes.
				sPreferences.edit().putString(UserModel.PICPATH, path).commit();
				DuitangInit.PIC_SAVE_PATH = path;
				DuitangUtil.showToast(SetDirActivity.this,
						R.string.set_success);
				onBackPressed();
			}
		}
	};

	/**
	 * Drops the last path segment, so "/a/b/c" becomes "/a/b". Browsing never goes above storage:
	 * at the root, at the external storage dir, or when the only slash is at index 0, it returns
	 * root and shows a toast.
	 */
	private String getParentDir(String path) {
		int pos = path.lastIndexOf("/");
		String subpath = path.substring(0, pos);
		if (pos == 0 || path.equals(root) ||
				path.equals(Environment.getExternalStorageDirectory()
						.getPath())) {
			subpath = root;
			DuitangUtil.showToast(this, R.string.only_sdcard_dir_allowed);
		}
		return subpath;
	}

	private String getRootDir() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir != null ? sdDir.toString() : null;
	}

	/**
	 * Collects visible directories, then directories whose names start with ".", then files whose
	 * lowercased name ends with a fileType entry, sorting each group separately. File names are
	 * cut relative to the path field.
	 */
	private List<String> getDirs(String ipath) {
		List<String> directory = new ArrayList<String>();
		List<String> file = new ArrayList<String>();
		List<String> hiddendirectory = new ArrayList<String>();
		File[] myFile = new File(ipath).listFiles();
		if (myFile != null) {
			for (File f : myFile) {
				if (f.isDirectory()) {
					String tempf = f.toString();
					int pos = tempf.lastIndexOf("/");
					String subTemp = tempf.substring(pos + 1, tempf.length());
					int dotpos = subTemp.indexOf(".");
					if (dotpos == 0) {
						hiddendirectory.add(subTemp);
					} else {
						directory.add(subTemp);
					}
				}
				if (f.isFile() && fileType != null) {
					for (int i = 0; i < fileType.length; i++) {
						int typeStrLen = fileType[i].length();
						String fileName = f.getPath().substring(
								f.getPath().length() - typeStrLen);
						if (fileName.toLowerCase().equals(fileType[i])) {
							file.add(f.toString().substring(path.length() + 1,
									f.toString().length()));
						}
					}
				}
			}
			Collections.sort(directory);
			Collections.sort(hiddendirectory);
			Collections.sort(file);
			directory.addAll(hiddendirectory);
			directory.addAll(file);
		} else {
			// An unreadable or empty directory yields a single ".." entry, which the click handler
			// treats as going up.
			directory.add("..");
		}
		if (directory.size() == 0) {
			directory.add("..");
		}
		return directory;
	}

	public static SetDirActivity getDirChooserActivity() {
		return dirChooserActivity;
	}

	public void setDirChooserActivity(SetDirActivity activity) {
		dirChooserActivity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dirChooserActivity == this) {
			setDirChooserActivity(null);
		}
	}
}
