/*
 * Lists the user-installed apps other than this one, lets the user tick any number of them, and
 * uninstalls the ticked ones one at a time through the system delete screen. init wires the views
 * and the UninstallReceiver and starts a BatchTask, which scans packages on a background thread
 * and then, on the UI thread, refills the shared data list, sorts it by name and sets a fresh
 * BatchUninstallerAdapter. The uninstall button starts the chain with the first checked item, and
 * packageListener removes that item once its package status changes and starts the next checked
 * one. onActivityResult counts returns down in uninstallsLeft and shows a completion dialog at the
 * end. The adapters, the sort dialog and the uninstall chain all read and change the same data
 * list.
 */
package com.teltetro.cleanboost.batchuninstaller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.server.v2.Slave;
import app.serviceprovider.Utils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.activities.BaseActivity;
import com.teltetro.cleanboost.rambooster.utils.SystemInfoUtil;
import com.teltetro.cleanboost.utility.Utility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BatchUninstaller extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Request code given to startActivityForResult for the delete screen. onActivityResult does
	 * not compare requestCode with it, so every result that comes back here counts uninstallsLeft
	 * down.
	 */
	private static final int BATCH_CODE = 4097;
	private RecyclerView list;
	/**
	 * The rows shown by the RecyclerView. BatchTask refills it, filter rebuilds it from an
	 * adapter's searchList, the sort dialog reorders it in place, and packageListener removes
	 * uninstalled items.
	 */
	private List<Item> data = new ArrayList<>();
	private SystemInfoUtil systemInfoUtil;
	private ImageView ivBack, ivRefresh, ivSort;
	private PackageManager packageManager;
	private UninstallReceiver uninstallReceiver;
	private SimpleDateFormat dateFormatter;
	/**
	 * Set by refreshList when firstInstallTime is not available (NoSuchFieldError).
	 */
	private boolean isAnyError;
	/**
	 * Index into sorting_options of the last sort chosen; it preselects the dialog choice. It is
	 * reset to 0 on refresh and after the completion dialog, which matches the name-ascending
	 * order BatchTask applies.
	 */
	private int sortPosition;
	/**
	 * chk_count copies checkedCount when the button is pressed. uninstallsLeft drops by one per
	 * activity result. checkedRows counts ticks made through the row listeners and decides the
	 * button colours; BatchTask resets it to 0.
	 */
	private int chk_count = 0, uninstallsLeft = 0, checkedRows = 0;
	/**
	 * The dialog's which index selects the matching case in the sort switch, so the order here
	 * must stay 0 to 5 as the cases expect.
	 */
	private String[] sorting_options = {"Name Ascending", "Name Descending", "Date Ascending", "Date Descending", "Size Ascending", "Size Descending" };
    RelativeLayout rl_uninstall;
	TextView uninstall;
	private BatchUninstallerAdapter adapter;
	/**
	 * Item whose uninstall was started last; packageListener compares incoming package names
	 * against it.
	 */
	private Item pkgToDelete;
	/**
	 * True while the latest scan for a checked item found one. When a scan in packageListener ends
	 * false, the list is rebound.
	 */
	private boolean success;
	TextView noApps;
	/**
	 * Filled by getCheckedCount when the button is pressed and used to seed uninstallsLeft.
	 */
	private int checkedCount = 0;
	private LinearLayout adsBannerbatchuninstaller;
	private FirebaseAnalytics mFirebaseAnalytics;
	private AlertDialog uninstallFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batch_uninstaller);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		adsBannerbatchuninstaller = findViewById(R.id.adsBannerbatchuninstaller);
		// The banner is added only when Slave.hasPurchased is false and Utils.isNetworkConnected
		// is true.
		if (!Slave.hasPurchased(this) && Utils.isNetworkConnected(this)) {
			adsBannerbatchuninstaller.setVisibility(View.VISIBLE);
			adsBannerbatchuninstaller.addView(getBannerHeader());
		}

		final Toolbar toolbar = findViewById(R.id.toolBar);
		init();
	}

	private void init()
	{
		ivBack = findViewById(R.id.back_batch_uninstaller);
		ivRefresh = findViewById(R.id.refresh_iv_batchuninstaller);
		ivSort = findViewById(R.id.sort_iv_batchuninstaller);
		systemInfoUtil = new SystemInfoUtil(this);
		// Formats firstInstallTime for the date column, for example as 05/03/2021.
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		list = findViewById(R.id.batchList);
		rl_uninstall = findViewById(R.id.uninstalllayout);
		// The button starts in the unselected colours. The row listeners switch it to the selected
		// colours once checkedRows rises above 0.
		rl_uninstall.setBackgroundColor(getResources().getColor(R.color.unselect_uninstall));
		uninstall = findViewById(R.id.uninstall);
		uninstall.setTextColor(getResources().getColor(R.color.black));
		packageManager = getPackageManager();
		// Registered here and unregistered in onDestroy. Its listener drives every step of the
		// uninstall chain after the first.
		uninstallReceiver = new UninstallReceiver();
		uninstallReceiver.setPackageListener(packageListener);
		uninstallReceiver.register(this);
		ivBack.setOnClickListener(this);
		ivSort.setOnClickListener(this);
		ivRefresh.setOnClickListener(this);
		noApps = findViewById(R.id.noApps);

		// The first scan runs on the thread pool executor. The refresh button and the completion
		// dialog start later scans with execute().
		new BatchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        rl_uninstall.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                // uninstallsLeft is seeded here and counted down in onActivityResult, so it must equal
                // the number of selected apps when the chain starts.
                getCheckedCount();
                uninstallsLeft = checkedCount;
                chk_count = checkedCount;

                // Having just counted, this check is true exactly when checkedCount is above 0.
                if (!isAnyChk())
                {
                    Toast.makeText(getApplicationContext(), "Please select apps", Toast.LENGTH_SHORT).show();
                }
                else{


                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,"Page_BatchUninstaller",v.getId(),"Button_Uninstall");
                    startUninstaller();

                }
            }
        });
	}

	/**
	 * Runs on the BatchTask background thread and builds a new list, which onPostExecute puts in
	 * place of data on the UI thread. It keeps only non-system packages and leaves out this app
	 * itself. Exceptions for a single package skip that package and do not stop the scan.
	 */
	@SuppressLint ("NewApi")
	private List<Item> refreshList()
	{
		List<Item> items = new ArrayList<>();
		List<ResolveInfo> applications = systemInfoUtil.getAllDownloadedApps();
		for (ResolveInfo resolveInfo : applications)
		{
			try
			{
				PackageInfo packageInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_META_DATA);

				// Keeps only non-system packages and leaves out this app itself.
				if (packageInfo != null && !systemInfoUtil.isSystemPackage(packageInfo.applicationInfo) && !packageInfo.packageName.equals(getPackageName()))
				{
					Item item = new Item();
					item.icon = packageInfo.applicationInfo.loadIcon(packageManager);
					item.pkg_name = packageInfo.packageName;
					item.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
					try
					{
						// firstInstallTime is in milliseconds since the epoch, the unit Date
						// expects.
						item.actualdate = packageInfo.firstInstallTime;
						item.date = dateFormatter.format(new Date(item.actualdate));
					}
					catch (NoSuchFieldError e)
					{
						isAnyError = true;
						item.actualdate = 0;
						item.date = "";
					}
					catch (Exception e)
					{
					}
					// id is the index in scan order. BatchTask sorts data afterwards, so id no
					// longer matches the row position.
					item.id = items.size();
					try
					{
						// Reads the APK size from the channel of the file at sourceDir;
						// try-with-resources closes the stream. Any failure leaves actualSize at
						// 0.
						try (FileInputStream fis = new FileInputStream(packageInfo.applicationInfo.sourceDir))
						{
							item.actualSize = fis.getChannel().size();
						}
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					catch (Exception e)
					{
					}
					// size text is set only for a positive byte count, so an unreadable APK keeps
					// size null and shows an empty size column.
					if (item.actualSize > 0)
					{
						item.size = systemInfoUtil.getFormattedSize(item.actualSize);
					}
					items.add(item);
				}
			}
			catch (PackageManager.NameNotFoundException nnfe)
			{
				nnfe.printStackTrace();
			}
			catch (Exception e)
			{
			}
		}
		return items;
	}

	/**
	 * BaseAdapter over the same data list, with its own ViewHolder class below. It keeps a copy of
	 * the rows in searchList for filtering.
	 */
	private class BatchAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<Item> searchList = new ArrayList<>();

		public BatchAdapter(List<Item> data)
		{
			searchList.addAll(data);
		}

		/**
		 * Rebuilds data from the searchList copy taken at construction. Empty text restores every
		 * row; other text keeps rows whose name contains it, ignoring case in the default locale,
		 * so "cam" keeps "Camera".
		 */
		public void filter(String text)
		{
			text = text.toLowerCase(Locale.getDefault());
			data.clear();
			if (text.length() == 0)
			{
				data.addAll(searchList);
			}
			else
			{
				for (Item item : searchList)
				{
					if (item.name.toLowerCase(Locale.getDefault()).contains(text))
					{
						data.add(item);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem( int position )
		{
			// Returns the boxed position, not the Item.
			return position;
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			ViewHolder viewHolder;

			// Inflates and looks up the child views only when there is no recycled view; recycled
			// views reuse the holder stored as their tag.
			if (convertView == null)
			{
				inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.uninstaller_item, null);

				viewHolder = new ViewHolder();
				viewHolder.icon = convertView.findViewById(R.id.img_icon);
				viewHolder.label = convertView.findViewById(R.id.txt_title);
				viewHolder.size = convertView.findViewById(R.id.txt_size);
				viewHolder.date = convertView.findViewById(R.id.txt_start_dont);
				viewHolder.chk = convertView.findViewById(R.id.chk);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Item item = data.get(position);
			viewHolder.icon.setBackgroundDrawable(item.icon);
			viewHolder.label.setText(item.name);
			viewHolder.size.setText(item.size);
			viewHolder.date.setText(item.date);
			viewHolder.chk.setChecked(item.isChk);

			return convertView;
		}
	}

	/**
	 * RecyclerView adapter that reads and edits data directly. searchList is its own copy, used
	 * only to rebuild data in filter.
	 */
	private class BatchUninstallerAdapter extends RecyclerView.Adapter<BatchUninstallerAdapter.ViewHolder>
	{
		private List<Item> searchList = new ArrayList<>();

		public BatchUninstallerAdapter(List<Item> data)
		{
			searchList.addAll(data);
		}

		/**
		 * Replaces the filter copy with a new list. onActivityResult calls it so that later
		 * filtering does not bring back uninstalled rows.
		 */
		public void refreshList(List<Item> data){
			searchList = new ArrayList<>();
			searchList.addAll(data);
		}

		/**
		 * Filters like BatchAdapter.filter and also switches between the list and the noApps text.
		 * An empty result hides the list and shows "No Apps Found".
		 */
		public void filter(String text)
		{
			text = text.toLowerCase(Locale.getDefault());
			data.clear();
			if (text.length() == 0)
			{
				data.addAll(searchList);
			}
			else
			{
				for (Item item : searchList)
				{
					if (item.name.toLowerCase(Locale.getDefault()).contains(text))
					{
						data.add(item);
					}
				}
			}
			System.out.println("BatchUninstallerAdapter.filter "+searchList.size()+" "+data.size());
			if (data.size() == 0)
			{
				System.out.println("BatchUninstaller.onQueryTextChange ");
				list.setVisibility(View.GONE);
				noApps.setVisibility(View.VISIBLE);
				noApps.setText("No Apps Found");
			}
			else
			{
				list.setVisibility(View.VISIBLE);
				noApps.setVisibility(View.GONE);
			}
			notifyDataSetChanged();
		}


		@Override
		public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType )
		{
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.uninstaller_item, viewGroup, false);
			return new ViewHolder(view);

		}

		@Override
		public void onBindViewHolder( ViewHolder viewHolder, int position )
		{
			Item item = data.get(position);
			viewHolder.icon.setImageDrawable(item.icon);
			viewHolder.label.setText(item.name);
			viewHolder.size.setText(item.size);
			viewHolder.date.setText(item.date);
			viewHolder.chk.setChecked(item.isChk);
			// The tags record the position the row was last bound to.
			viewHolder.chk.setTag(position);
			viewHolder.layout.setTag(position);

			// Listen for clicks on the CheckBox and react accordingly.
			viewHolder.chk.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Toggles the row's selection. checkedRows tracks how many rows are
								// checked, and the uninstall button is highlighted only while it
								// is above 0.
								if (data.get(position).isChk)
								{
									data.get(position).isChk = false;
									checkedRows--;
									if (checkedRows<=0) {
										rl_uninstall.setBackgroundColor(getResources().getColor(R.color.unselect_uninstall));
										uninstall.setBackgroundColor(getResources().getColor(R.color.unselect_uninstall));
										uninstall.setTextColor(getResources().getColor(R.color.black));
									}
								}
								else
								{
									data.get(position).isChk = true;
									checkedRows++;
									rl_uninstall.setBackgroundColor(getResources().getColor(R.color.uninstall));
									uninstall.setBackgroundColor(getResources().getColor(R.color.uninstall));
									uninstall.setTextColor(getResources().getColor(R.color.white));
								}
							}

						});

			// Clicking the row toggles the selection the same way the checkbox does. It then sets
			// the checkbox by hand, because a row click does not reach it.
			viewHolder.layout.setOnClickListener( new View.OnClickListener(){

				@Override
				public void onClick( View v )
				{
					if (data.get(position).isChk)
					{
						data.get(position).isChk = false;
						checkedRows--;
						if (checkedRows<=0) {
							rl_uninstall.setBackgroundColor(getResources().getColor(R.color.unselect_uninstall));
							uninstall.setBackgroundColor(getResources().getColor(R.color.unselect_uninstall));
							uninstall.setTextColor(getResources().getColor(R.color.black));
						}
					}
					else
					{
						data.get(position).isChk = true;
						checkedRows++;
						rl_uninstall.setBackgroundColor(getResources().getColor(R.color.uninstall));
						uninstall.setBackgroundColor(getResources().getColor(R.color.uninstall));
						uninstall.setTextColor(getResources().getColor(R.color.white));
					}
					// Only direct children of the row layout are searched, so the checkbox is
					// updated only if it sits directly inside lay_bright_click.
					int childCount = viewHolder.layout.getChildCount();
					for (int i = 0; i< childCount; i++){
						View view = viewHolder.layout.getChildAt( i );
						if (view instanceof CheckBox){
							((CheckBox)view).setChecked( data.get(position).isChk );
						}

					}
				}
			} );
		}

		@Override
		public int getItemCount()
		{
			return data.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder
		{
			private ImageView icon;
			private TextView label;
			private TextView size;
			private TextView date;
			private CheckBox chk;
			private RelativeLayout layout;

			public ViewHolder(View convertView)
			{
				super(convertView);

				icon = convertView.findViewById(R.id.img_icon);
				label = convertView.findViewById(R.id.txt_title);
				size = convertView.findViewById(R.id.txt_size);
				date = convertView.findViewById(R.id.txt_start_dont);
				chk = convertView.findViewById(R.id.chk);
				layout = convertView.findViewById( R.id.lay_bright_click );
			}
		}
	}


	private class ViewHolder
	{
		private ImageView icon;
		private TextView label;
		private TextView size;
		private TextView date;
		private CheckBox chk;
		private LinearLayout trans_lay;
	}

	/**
	 * Case-insensitive name order. BatchTask uses it, and sort option 0 orders rows the same way.
	 */
	public class NameComparator implements Comparator<Item>
	{
		@Override
		public int compare(Item first, Item second)
		{
			return first.name.compareToIgnoreCase(second.name);
		}
	}

	/**
	 * Loads the app list off the UI thread and swaps it into data and a new adapter on the UI
	 * thread.
	 */
	private class BatchTask extends AsyncTask<Void, Void, List<Item>>
	{
		private ProgressDialog progress = null;

		@Override
		protected void onPreExecute()
		{
			// The progress dialog can be cancelled, but no cancel listener is set, so cancelling
			// it only closes it and the scan keeps running.
			progress = ProgressDialog.show(BatchUninstaller.this, null, "Please Wait...");
			progress.setCancelable(true);
			super.onPreExecute();
		}

		@Override
		protected List<Item> doInBackground(Void[] params)
		{
			return refreshList();
		}

		@Override
		protected void onPostExecute(List<Item> result)
		{
			super.onPostExecute(result);
			// Refills data in place rather than replacing it, because the adapters, the sort
			// dialog and the uninstall chain all hold this same list.
			data.clear();
			data.addAll(result);
			Collections.sort(data, new NameComparator());

			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BatchUninstaller.this);
			list.setLayoutManager(linearLayoutManager);
			// A new adapter takes a fresh copy of data for searchList, so earlier filter copies
			// are dropped.
			adapter = new BatchUninstallerAdapter(data);
			list.setAdapter(adapter);

			progress.dismiss();
			// Every new Item starts unchecked, so the tick count and the button colours go back to
			// the unselected state.
			checkedRows = 0;
			rl_uninstall.setBackgroundColor(getResources().getColor(R.color.unselect_uninstall));
			uninstall.setBackgroundColor(getResources().getColor(R.color.unselect_uninstall));
			uninstall.setTextColor(getResources().getColor(R.color.black));
			showToast("Refreshed!!!");
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.back_batch_uninstaller:
				onBackPressed();
				break;
				
			case R.id.refresh_iv_batchuninstaller:
				Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,"Page_BatchUninstaller",view.getId(),"Button_Refresh");
				// sortPosition returns to 0 because BatchTask always sorts by name ascending.
				new BatchTask().execute();
				sortPosition = 0;
				break;
				
			case R.id.sort_iv_batchuninstaller:
				AlertDialog.Builder sortDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				sortDialog.setTitle("Sort Apps");
				sortDialog.setSingleChoiceItems(sorting_options, sortPosition, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, final int which)
					{
						// Logs the event with the id of the sort icon, which the listener
						// captures.
						Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,"Page_BatchUninstaller",view.getId(),"Button_Sort");
						sortPosition = which;
						switch (which)
						{
							case 0:
								Collections.sort(data, new Comparator<Item>()
								{
									@Override
									public int compare(Item first, Item second)
									{
										return first.name.compareToIgnoreCase(second.name);
									}
								});
								// Every sort clears the recycled view pool before notifying, so
								// each visible row is rebound to its new item.
								list.getRecycledViewPool().clear();
								adapter.notifyDataSetChanged();
								break;
							case 1:
								Collections.sort(data, new Comparator<Item>()
								{
									@Override
									public int compare(Item first, Item second)
									{
										return second.name.compareToIgnoreCase(first.name);
									}
								});
								list.getRecycledViewPool().clear();
								adapter.notifyDataSetChanged();
								break;
							case 2:
								Collections.sort(data, new Comparator<Item>()
								{
									@Override
									public int compare(Item first, Item second)
									{
										// Orders by the decimal text of actualdate compared
										// character by character; for example "1500" comes before
										// "1600" because '5' is less than '6'.
										return Long.toString(first.actualdate).compareTo(Long.toString(second.actualdate));
									}
								});
								list.getRecycledViewPool().clear();
								adapter.notifyDataSetChanged();
								break;
							case 3:
								Collections.sort(data, new Comparator<Item>()
								{
									@Override
									public int compare(Item first, Item second)
									{
										return Long.toString(second.actualdate).compareTo(Long.toString(first.actualdate));
									}
								});
								list.getRecycledViewPool().clear();
								adapter.notifyDataSetChanged();
								break;
							case 4:
								Collections.sort(data, new Comparator<Item>()
								{
									@Override
									public int compare(Item first, Item second)
									{
										// size is null when the APK could not be read.
										String[] st = String.valueOf(first.size).split(" ");
										String[] st1 = String.valueOf(second.size).split(" ");
										System.out.println("here is compare" + " " + st[0] + " " + st1[0]);
										// The split size strings are only printed. The order comes
										// from actualSize, so rows whose APK could not be read
										// (size 0) come first.
										return Long.valueOf(first.actualSize).compareTo(Long.valueOf(second.actualSize));
									}
								});
								list.getRecycledViewPool().clear();
								adapter.notifyDataSetChanged();
								break;
							case 5:
								Collections.sort(data, new Comparator<Item>()
								{
									@Override
									public int compare(Item first, Item second)
									{
										String[] st = String.valueOf(first.size).split(" ");
										String[] st1 = String.valueOf(second.size).split(" ");
										System.out.println("here is compare" + " " + st[0] + " " + st1[0]);
										// Same as case 4 with the arguments swapped, giving
										// largest first.
										return Long.valueOf(second.actualSize).compareTo(Long.valueOf(first.actualSize));
									}
								});
								list.getRecycledViewPool().clear();
								adapter.notifyDataSetChanged();
								break;

							default:
								break;
						}
						// The dialog closes after any choice, including the one already selected.
						dialog.dismiss();
					}
				});
				sortDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = sortDialog.create();
				alertDialog.show();
				break;
		}
	}
	
	/**
	 * Starts the chain with the first checked item in the current order of data and records it in
	 * pkgToDelete. packageListener handles every remaining checked item. If no item is checked,
	 * nothing happens.
	 */
	private void startUninstaller()
	{
		for (Item item : data){
			if (item.isChk) {
                success = true;
				pkgToDelete = item;

				startUnistallation(item.pkg_name);
				break;
			}
		}
	}

	private void startUnistallation(String packageName){
		try
		{
			// ACTION_DELETE with a "package:" URI opens the system uninstall screen for that
			// package. If starting it throws, the exception is only printed and the chain stops at
			// this item.
			Uri packageUri = Uri.parse("package:" + packageName);
			Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
			System.out.println("ccchhhhkkkkkkkkkkk"+packageUri.toString());
			startActivityForResult(intent, BATCH_CODE);
		}
		catch (Exception e)
		{
			System.out.println("BatchUninstaller.startUnistallation Exception : " +e);
		}
	}

	private boolean isAnyChk()
	{
		for (Item item : data){
			if (item.isChk)
				return true;
		}
		return  false;
	}

	/**
	 * Called through UninstallReceiver when a package's status changes. Each call removes the
	 * finished item, if it matches, and then starts the next checked item.
	 */
	PackageListener packageListener = new PackageListener(){

		@Override
		public void onPackageStatusChanged(String packageName, String action)
		{
            // Item.equals compares pkg_name, so remove finds the stored item even if the list was
            // re-sorted.
            if (pkgToDelete != null && pkgToDelete.pkg_name.equals(packageName)) {
                data.remove(pkgToDelete);
                list.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
            }

		// Continue with the next checked app, if any
		for (Item item: data){
		    // success is reset on every pass, so after the loop it is true only if a checked item
		    // was found and its uninstall started.
		    success = false;
			if (item.isChk) {
			    success = true;
				pkgToDelete = item;

				startUnistallation(item.pkg_name);
				break;
			}
		}

		// When no checked item remains, the count is cleared and every row is rebound.
		if (!success) {
            if (checkedCount != 0) {
                checkedCount = 0;
            }
                list.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
            }
        }

	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AHandler.getInstance().onAHandlerDestroy();
		// Pairs with register in init, so the listener does not outlive the activity.
		uninstallReceiver.unregister(this);
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// Flips the selection directly and rebinds all rows; checkedRows and the button colours
		// are left as they are.
		data.get(position).isChk = !data.get(position).isChk;
		list.getRecycledViewPool().clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Returning true shows the options menu, but no menu items are inflated into it.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem menuItem )
	{
		switch ( menuItem.getItemId() )
		{
			case android.R.id.home:
				finish();
				break;
		}

		return super.onOptionsItemSelected( menuItem );
	}
	

	/**
	 * One row: the display strings plus the raw values (actualSize, actualdate) that the size and
	 * date sorts use. isChk is the selection that the uninstall chain reads.
	 */
	private class Item
	{
		Drawable icon;
		String name;
		String pkg_name;
		int id;
		long actualSize;
		String size;
		String date;
		long actualdate;

		boolean isChk;

		@Override
		public boolean equals(Object obj)
		{
			// Two Items are equal when their package names match; the other fields are ignored.
			if(!(obj instanceof Item))
				return false;
			
			Item item = ((Item) obj);

			if(pkg_name.equals(item.pkg_name))
				return true;
			
			return false;
		}
		
	}

    @Override
    protected void onResume()
    {
        super.onResume();
    }

	/**
	 * Each return from the uninstall screen counts uninstallsLeft down by one. The completion dialog
	 * appears only when resultCode is 0 (Activity.RESULT_CANCELED) and the count reaches 0. For
	 * example, with 3 apps selected, the dialog shows after the third return.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		// Refreshes the adapter's filter copy so that rows removed by packageListener stay gone.
		adapter.refreshList(this.data);
		System.out.println("ccchhhhkkkkkkkkkkk >>>>>chkcount>before>"+uninstallsLeft);
		// Drops by one on every result, whatever the result code. With three apps selected, the
		// values are 2, 1, 0.
		uninstallsLeft = uninstallsLeft - 1;
		System.out.println("ccchhhhkkkkkkkkkkk >>>>>chkcount>after>"+uninstallsLeft);

		if (!isAnyChk()){
            if (checkedCount  != 0) {
                checkedCount  = 0;
            }
        }

		if (resultCode == RESULT_CANCELED && uninstallsLeft == 0)
		{
			uninstallFinish = new AlertDialog.Builder( BatchUninstaller.this , AlertDialog.THEME_DEVICE_DEFAULT_LIGHT ).create();
			uninstallFinish.setTitle( "Done!!!" );
			uninstallFinish.setMessage( " Completed." );
			uninstallFinish.setButton( AlertDialog.BUTTON_NEUTRAL , "OK" , new DialogInterface.OnClickListener() {

				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					uninstallFinish.dismiss();
					chk_count = 0;
					list.getRecycledViewPool().clear();
					adapter.notifyDataSetChanged();
					// Pressing OK rescans the installed apps and resets sortPosition and
					// checkedCount, which leaves a fresh, unchecked list.
					new BatchTask().execute();
					sortPosition = 0;
					checkedCount  = 0;
				}
			} );
			uninstallFinish.show();
		}
	}

	/**
	 * Counts the checked items into checkedCount, from 0 on each call.
	 */
	private void getCheckedCount(){
		checkedCount = 0;
		for (Item item: data){
			if (item.isChk){
				checkedCount++;
				System.out.println("0447  "+checkedCount);
			}

		}
	}

	@Override
	public void onBackPressed( )
	{
		super.onBackPressed( );

		// Closes the completion dialog if it was shown, so it does not stay open while the
		// activity finishes.
		if (uninstallFinish != null)
			uninstallFinish.dismiss();
	}
}
