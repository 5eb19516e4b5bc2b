/*
 * A full-screen file picker that lists a directory's subfolders and supported book files, lets the
 * user tick files and passes the ticked paths to a ContentImportTask. showDirectory rebuilds two
 * lists on every navigation: paths, which onItemClick looks up by list position, and items, which
 * feeds the adapter. Both are filled in the same order: the fixed entries first, then directories,
 * then files. The static selectedFiles list is replaced on each showDirectory call, so ticks do
 * not carry over between directories. The import task is built with the activity last passed to
 * setActivity, not with this activity.
 */
package com.taldedor.player.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.book.format.BookFile;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.adapter.FileExplorerAdapter;
import com.taldedor.player.adapter.FileItem;
import com.taldedor.player.adapter.FileRowHolder;
import com.taldedor.player.data.ContentType;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.widget.ContentImportTask;
import com.faraketab.irancell.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FileDialog extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Static and set through setActivity, so it can be assigned before this activity exists;
     * onClick passes it to ContentImportTask.
     */
    private static Activity activity;
    private String summaryFormat = "";
    private List paths = null;
    private String currentDir = "/";
    /**
     * Maps a directory path to the list position tapped there when it was left; showDirectory
     * reads it back only when the new path is shorter than the current one.
     */
    private HashMap scrollPositions = new HashMap();
    private TextView pathView;
    private ListView fileList;
    private Button selectButton;
    private Button cancelButton;
    /**
     * Paths of ticked files, with at most one entry per file through the toggle and select-all
     * logic; a fresh list is made in every showDirectory call.
     */
    public static ArrayList selectedFiles;
    private String parentPath;
    private FileExplorerAdapter adapter;
    private ArrayList items;

    /**
     * Builds a row model and appends it to items; type 0 marks a directory or fixed entry, and any
     * other type marks a selectable file.
     */
    private void addItem(int type, String path) {
        FileItem item = new FileItem();
        item.type = type;
        item.path = path;
        String s;
        try {
            // Directory rows show their name as given, for example "../" or a folder name.
            if (type == 0) {
                item.name = path;
            } else {
                ContentType t = ContentType.fromExtension(path);
                // PDF rows are titled by file name with ".pdf" removed, so "/x/Guide.pdf" shows
                // "Guide"; other formats take their title from the book header via
                // BookFile.readHeaderString.
                if (t != null && t == ContentType.TEXT_PDF) {
                    s = new File(path).getName();
                    item.name = s.replace(".pdf", "");
                } else
                    item.name = BookFile.readHeaderString(path);
            }
            items.add(item);
        } catch (OutOfMemoryError err) {
            s = ("Error: " + err.getMessage());
            PlayerApp.onSafeIoError();
        }
    }

    public static void setActivity(Activity activityFileDialog) {
        activity = activityFileDialog;
    }

	private void showDirectory(String directoryPath) {
        int previousDepth;
        File selectedDir;
        File[] files;
        FileNameComparator fileNameComparator;

		// flag is true when the target path is shorter than the current one, meaning the user
		// moved up, and only then is a saved scroll position restored.
		previousDepth = currentDir.length();
        boolean flag = false;
        if (directoryPath.length() < previousDepth)
            flag = true;
        // Read before directoryPath is reassigned below. The position was stored under the
        // directory we now return to, when it was left.
        Integer scroll = (Integer)scrollPositions.get(directoryPath);
		currentDir = directoryPath;
        List directoryNames = new ArrayList();
        paths = new ArrayList();
        items = new ArrayList();
        selectedDir = new File(currentDir);
        files = selectedDir.listFiles(new SupportedFileFilter());
		fileNameComparator = new FileNameComparator(this);
		directoryPath = currentDir;
        // listFiles returns null when the directory can't be listed; the dialog then falls back to
        // "/" and lists it without the supported-file filter.
        if(files == null)
        {
            directoryPath = "/";
            currentDir = directoryPath;
            selectedDir = new File(currentDir);
            files = selectedDir.listFiles();
        }
        // The displayed path hides a leading "/mnt", so "/mnt/sdcard/Books" shows as
        // "/sdcard/Books"; currentDir keeps the full path.
        if(currentDir.startsWith("/mnt"))
            directoryPath = currentDir.substring(4);
        else
            directoryPath = currentDir;
        pathView.setText(directoryPath);
        // Outside the root, positions 0 and 1 are always "/" and the parent, added to both lists
        // so that tapping them navigates through onItemClick.
        if(!currentDir.equals("/"))
        {
            directoryNames.add("/");
            addItem(0, "/");
            paths.add("/");
            directoryNames.add("../");
            selectedDir.getParent();
            addItem(0, "../");
            paths.add(selectedDir.getParent());
            parentPath = selectedDir.getParent();
        }
		// Keying by file name makes each TreeMap iterate in name order, and that order, not the
		// earlier Arrays.sort, sets the listing; directories are added before files.
		TreeMap dirs = new TreeMap();
		TreeMap directoriesCompleteNames = new TreeMap();
		TreeMap fileNames = new TreeMap();
		TreeMap filesCompleteName = new TreeMap();
        Arrays.sort(files, fileNameComparator);

		for (File file: files) {
			if (file.isDirectory()) {
				dirs.put(file.getName(), file.getName());
				directoriesCompleteNames.put(file.getName(), file.getPath());
			} else {
				fileNames.put(file.getName(), file.getName());
				filesCompleteName.put(file.getName(), file.getPath());
			}
		}

		// tailMap("") covers every key, since every String sorts at or after the empty string, so
		// this adds all values in key order.
		directoryNames.addAll(dirs.tailMap("").values());
		directoryNames.addAll(fileNames.tailMap("").values());
		paths.addAll(directoriesCompleteNames.tailMap("").values());
		paths.addAll(filesCompleteName.tailMap("").values());

        adapter = new FileExplorerAdapter(this, this.items);

		Iterator it = directoriesCompleteNames.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
            String s = pairs.getKey().toString();
            directoryPath = pairs.getValue().toString();
            addItem(0, s);
		}

		it = filesCompleteName.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
            // File rows store currentDir plus the name as their path, and that path is what goes
            // into selectedFiles.
            String s = currentDir + "/" + pairs.getKey().toString();
            directoryPath = pairs.getValue().toString();
            addItem(1, s);
		}
		// Fixes the file count into the label suffix; with 3 files and 2 ticked, the button reads
		// the add label followed by "(2 / 3)".
		summaryFormat = "(%s / " + filesCompleteName.size() + ")";
		selectedFiles = new ArrayList();
        adapter.notifyDataSetChanged();
        fileList.setAdapter(adapter);
		selectButton.setText(getString(R.string.public_lbl_add_product) + String.format(summaryFormat, 0));
		// Restores the position saved by onItemClick when this directory was left, so going back
		// up returns to the row that was tapped.
		if (scroll != null  && flag)
			fileList.setSelection(scroll.intValue());
	}

    @Override
    public void onClick(View view) {
		if (view == selectButton) {
			// With nothing ticked, import is not started and a toast asks the user to select
			// files.
			if (selectedFiles.size() > 0) {
				new ContentImportTask(activity).execute(selectedFiles);
				finish();
			} else {
				PlayerApp.showToast(FontUtils.getResourceText(R.string.player_lbl_select_files));
			}
		} else if (view == cancelButton) {
			finish();
        } else if (view.getId() == R.id.chkSelectAll) {
            boolean checked = ((CheckBox)view).isChecked();
            for(FileItem item: (ArrayList<FileItem>) items) {
                if(item.type != 0) {
                    if(checked && !item.selected) {
                        item.selected = checked;
                        selectedFiles.add(item.path);
                    }
                    else if(!checked) {
                        item.selected = checked;
                        selectedFiles.remove(item.path);
                    }
				    selectButton.setText(getString(R.string.public_lbl_add_product) + String.format(summaryFormat, selectedFiles.size()));
                }
            }
            adapter.notifyDataSetChanged();
        }

	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The result stays RESULT_CANCELED unless other code changes it; this activity sets no
		// other result.
		setResult(Activity.RESULT_CANCELED, getIntent());

        // The views must be found before showDirectory runs, because it writes to pathView,
        // fileList and selectButton.
        setContentView(R.layout.dlg_file_explorer);
		pathView = (TextView) findViewById(R.id.txtPath);
		fileList = (ListView) findViewById(R.id.lstFiles);
		selectButton = (Button) findViewById(R.id.btnSelectProducts);
        cancelButton = (Button) findViewById(R.id.btnCancel);
		selectButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

        final String path = PlayerApp.getUserDir().getPath();

		// Starts in the user directory and falls back to the filesystem root when that has no
		// path.
		if (path != null)
			showDirectory(path);
		else
			showDirectory("/");

		fileList.setOnItemClickListener(this);
		fileList.setCacheColorHint(Color.TRANSPARENT);
		FontUtils.applyFont(selectButton, "yekan");
		FontUtils.applyFont(cancelButton);
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            File selectedFile;
            // paths lines up with the adapter rows, so the tapped position selects the same entry
            // here and in adapter.getItem.
            selectedFile = new File((String) paths.get(position));
            if (selectedFile.isDirectory()) {
                // Before navigating, the select-all box is unticked because the new listing starts
                // with no selection, and the current position is saved for the return trip.
                if (selectedFile.canRead()) {
                    ((CheckBox)findViewById(R.id.chkSelectAll)).setChecked(false);
                    scrollPositions.put(currentDir, position);
                    showDirectory((String) paths.get(position));
                } else {
                    // An unreadable folder leaves the listing unchanged and shows a message whose
                    // confirm button closes it through FileDialogDismissListener.
                    MessageDialog mb = new MessageDialog(this, "[" + selectedFile.getName() + "] " + getText(R.string.player_err_can_not_read_folder), "");
                    mb.show();
                    mb.setButton(-1, FontUtils.getResourceText(R.string.public_lbl_confirm), (new FileDialogDismissListener(this, mb)));
                }
            }
            else {
                FileItem item = (FileItem)adapter.getItem(position);
                // Tapping a file toggles its tick, updates the row's checkbox through its view
                // holder, adds or removes its path, and refreshes the count on the button.
                if(item.type != 0) {
                    item.selected = !item.selected;
                    ((FileRowHolder)view.getTag()).setChecked(item.selected);
                    if(item.selected)
                        selectedFiles.add(item.path);
                    else
                        selectedFiles.remove(item.path);
                    selectButton.setText((new StringBuilder()).append(getString(R.string.public_lbl_add_product)).append(String.format(summaryFormat, selectedFiles.size())).toString());
                }
		}
	}
}
