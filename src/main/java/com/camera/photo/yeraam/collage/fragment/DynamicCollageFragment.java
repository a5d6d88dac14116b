/*
 * Builds an editable photo collage inside a square area as wide as the screen. The collage comes
 * from template data, which gives cell and divider positions in a 700-unit square. Templates are
 * chosen by matching the number of selected images, scaled to pixels, and turned into
 * CustomFrameLayout cells and draggable divider ImageViews in addframeLayout. Images then load
 * into the cells on AsyncTasks. The tool methods (flip, rotate, filter, shuffle) find their target
 * through the shared selected_frame_id, which showTopBar sets and removeTopBar resets. Ratio and
 * style changes rebuild every cell through addFrameInRelativeLayout, which puts already loaded
 * bitmaps back into the new cells.
 */
package com.camera.photo.yeraam.collage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.Ragnarok.ImageFilterEffect;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.CollageFragment;
import com.camera.photo.yeraam.collage.Collage_MainActivity;
import com.camera.photo.yeraam.collage.adapter.CollageImageFilterAdapter;
import com.camera.photo.yeraam.collage.view.CollageImageDetails;
import com.camera.photo.yeraam.collage.view.CustomFrameLayout;
import com.camera.photo.yeraam.utils.BitmapCollection;
import com.camera.photo.yeraam.utils.ImageLoadingUtils;
import com.example.jony_filters.Mix_Filters;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi") public class DynamicCollageFragment extends BaseFragment
{

	RelativeLayout baseLayout;
	/**
	 * One cell per template entry, in mframeList order. addFrameInRelativeLayout gives each cell
	 * frame_id equal to its list index, which is why customFrameLayouts.get(frame_pos_id) finds
	 * the right cell.
	 */
	public ArrayList<CustomFrameLayout> customFrameLayouts;

	private int displayWidth;
	DisplayMetrics displayMetrics;
	private ImageLoadingUtils utils;

	CollageFragment collageFragment;
	private boolean isText_layout_visible;
	private boolean isBG_layout_visible;
	private boolean isDesignVisible;
	private boolean isFrameList_visible;

	// Drag
	int _xDelta, _yDelta;

	// Design Images and other Images
	ImageView imageView;
	LinearLayout img_btn_frame, img_btn_flip, img_btn_rotate, img_btn_shuffle;
	LinearLayout img_btn_text, img_btn_effect, img_btn_sticker;
	LinearLayout img_btn_save, img_btn_design, img_btn_delete,img_btn_background;

	/**
	 * Static, so every instance shares it; onCreateView reassigns it each time the view is
	 * inflated.
	 */
	static public RelativeLayout addframeLayout;

	/**
	 * Number of images in Collage_MainActivity.ImageList. It sizes the permutation array and
	 * decides which templates are kept.
	 */
	static int size;
	public static final int SEEKBAR_INNER = 222;
	int shadow = 0;
	int border = 0;
	public int innerProgress, round4;
	public static final int SEEKBAR_ROUND = 111;
	/**
	 * Written only by border and inner (true when progress is nonzero). It is read by every
	 * drawable these methods install, so the last border or inner call also decides whether the
	 * roundCorners and squareCorners drawables stroke their path.
	 */
	private static boolean allowed = false;
	public float scale;
	public int roundProgress;

	ArrayList<ImageView> dividerImageList;
	ArrayList<String> dividerDirection;

	// for shuffle grid images
	ArrayList<int[]> permutations = new ArrayList<int[]>();
	/**
	 * Index of the permutation the next shuffleImages call applies; it wraps to 0 after the last
	 * one.
	 */
	int nextPermutation = 1;

	public int lastMovedBar = 0;
	int which = 1;
	// to keep track of selected frame among all
	int selected_frame_id = -1;
	int customviewWidth, customviewHeight;

	/**
	 * Entries are appended by onPostExecute in the order the tasks finish, not in frame order.
	 * Each entry's frame_id is updated whenever a rebuild or shuffle moves its bitmap.
	 */
	ArrayList<BitmapCollection> arrayList_bitmap = new ArrayList<BitmapCollection>();

	ImageView dividerImg = null;

	// Camera Releated Variables
	protected static final int IMAGE_CAPTURE = 0;

	protected static String mCurrentPhotoPath;

	// Global Position Variables
	RelativeLayout.LayoutParams layoutParams;

	/**
	 * Pixels per template unit. widthScale and heightScale are used for divider margins, and
	 * layoutScale for cell geometry and divider thickness.
	 */
	float layoutScale, widthScale, heightScale;
	float viewHeight, viewWidth;

	// Arraylist to get lists of frame ,and divider Layouts
	ArrayList<HashMap<String, String>> mframeList; // Default frame list
	/**
	 * The templates whose cell count equals size. mframesDivider holds the matching divider lists
	 * at the same indices, so onClickStyle can index both with one position.
	 */
	ArrayList<ArrayList<HashMap<String, String>>> mframes;

	ArrayList<HashMap<String, String>> mframeDividerList; // Default frame Divider list
	ArrayList<ArrayList<HashMap<String, String>>> mframesDivider;

	ArrayList<Integer> margins;
	String condition = null;
	/**
	 * Left at the value from the last divider entry processed, so cells get RelativeLayout anchor
	 * rules only when that final entry has a direction; with a single cell the loop never runs and
	 * it keeps its earlier value.
	 */
	boolean checkCondition = false;

	float lastTopMargin;
	float heightReduction = 0;
	boolean ratio = false;
	/**
	 * Zero until a ratio change. calculateMarginVertical and calculateMarginHorizontal subtract
	 * them to find the current collage size.
	 */
	int widthRatio = 0, heightRatio = 0;
	int countBmp;

	/**
	 * Inflates the layout, then works in order: permutations, matching templates, cells, scaling
	 * and corners, and finally the image loads. mframes.get(0) throws IndexOutOfBoundsException if
	 * no page in pageList has exactly size cells.
	 */
	@SuppressLint("NewApi") @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.collage_multi_layout, container, false);
		// The hosting collage fragment, which owns the tool panels and the filter strip; most
		// methods below dereference it.
		collageFragment = (CollageFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);

		displayMetrics = getActivity().getResources().getDisplayMetrics();
		displayWidth = displayMetrics.widthPixels;

		utils = new ImageLoadingUtils(getActivity());

		// declarations
		baseLayout = (RelativeLayout) view.findViewById(R.id.base_layout);
		addframeLayout = (RelativeLayout) view.findViewById(R.id.addview);

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tile_1);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		// set the background and adjust layout params
		baseLayout.setBackgroundColor(Color.WHITE);
		// Both layouts start as a displayWidth by displayWidth square; only the changeRatio
		// methods resize them.
		baseLayout.setLayoutParams(new RelativeLayout.LayoutParams(displayWidth, displayWidth));
		addframeLayout.setLayoutParams(new RelativeLayout.LayoutParams(displayWidth, displayWidth));

		if (getActivity() instanceof Collage_MainActivity)
		{
			Collage_MainActivity collage_MainActivity = (Collage_MainActivity) getActivity();
			// size must be set before the thread starts, because run() reads it to size the array.
			size = Collage_MainActivity.ImageList.size();

			Thread th = new Thread(new Runnable()
			{
				@Override public void run()
				{
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					// Builds the identity order 0..size-1; permute then records every ordering of
					// it, so permutations holds size! arrays (3 images give 6, 5 give 120).
					int sequenceNumbers[] = new int[size];
					for (int i = 0; i < size; i++)
					{
						sequenceNumbers[i] = i;
					}

					permute(sequenceNumbers, 0);
				}
			});
			// The permutation runs on its own thread, at the background priority set inside run(),
			// and join() waits for it, so permutations is fully filled before the frame lists are built.
			th.start();
			try {
				th.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			mframes = new ArrayList<ArrayList<HashMap<String, String>>>();
			// Keeps only the pages whose cell count matches the image count, so every kept
			// template has one cell per image.
			for (int i = 0; i < collage_MainActivity.pageList.size(); i++)
			{
				if (collage_MainActivity.pageList.get(i).size() == size)
				{
					mframes.add(collage_MainActivity.pageList.get(i));
				}
			}
			mframeList = mframes.get(0);

			mframesDivider = new ArrayList<ArrayList<HashMap<String, String>>>();
			// The same size test on pageList keeps each divider list at the same index as its
			// template in mframes.
			for (int i = 0; i < collage_MainActivity.pageList.size(); i++)
			{
				if (collage_MainActivity.pageList.get(i).size() == size)
				{
					mframesDivider.add(collage_MainActivity.dividerDetailsList.get(i));
				}
			}
			mframeDividerList = mframesDivider.get(0);
		}

		addFrameInRelativeLayout();

		// Shrinks the collage to 95% so a margin shows around it, and installs the initial corner
		// clip. innerProgress records 2 so onClickStyle can apply the same radius after a rebuild.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			scale = 0.95f;
			addframeLayout.setScaleX(scale);
			addframeLayout.setScaleY(scale);
			roundCorners(2);
			innerProgress = 2;

		}
		if (getActivity() instanceof Collage_MainActivity)
		{

			// Immediately replaced inside func_add_mutliPhotos by each empty cell's id in turn.
			selected_frame_id = 0;
			func_add_mutliPhotos();

		}

		return view;
	}

	/**
	 * Depth-first swap permutation: fixes position curr, recurses, then swaps back so num is
	 * restored for the next branch. Each complete ordering is copied into permutations because num keeps
	 * changing after it is recorded.
	 */
	void permute(int num[], int curr)
	{
		// Base case: every position is fixed, so num holds one complete ordering.
		if (curr == num.length)
		{
			int ar[] = new int[num.length];
			for (int i = 0; i < num.length; i++)
			{
				ar[i] = num[i];
			}
			permutations.add(ar);
		} else
		{
			// Each index from curr to the end takes position curr once; the second swap undoes the
			// first before the next i.
			for (int i = curr; i < num.length; i++)
			{
				int temp = num[curr];
				num[curr] = num[i];
				num[i] = temp;
				permute(num, curr + 1);
				temp = num[curr];
				num[curr] = num[i];
				num[i] = temp;
			}
		}

	}

	/**
	 * Rebuilds the whole collage from mframeList and mframeDividerList. It clears the old views
	 * and lists, computes the scales unless a ratio is set, creates the cells, adds the dividers
	 * with their drag listeners, positions the cells, and then refills the cells from
	 * arrayList_bitmap. Callers must set mframeList and mframeDividerList first.
	 */
	@SuppressLint("NewApi") private void addFrameInRelativeLayout()
	{
		// SETUP FRAME REGION ========================================================================================
		addframeLayout.removeAllViews();
		// A fresh list each time, so image tasks still running will look up cells in the rebuilt
		// list when they finish.
		customFrameLayouts = new ArrayList<CustomFrameLayout>();
		customFrameLayouts.clear();

		// SET RATIO
		if (!ratio)
		{

			// Layout data is authored for a 700-unit square; layoutScale maps it to screen pixels, e.g.
			// a 1080 px wide display gives 1080/700 ≈ 1.543.
			layoutScale = (float) (displayWidth) / 700;
			widthScale = (float) (displayWidth) / 700;
			heightScale = (float) (displayWidth) / 700;
		}
		CollageImageDetails.clearImageInfo();
		// These three lists are rebuilt in step with the dividers. dividerImageList indices must
		// match divider indices because the margin limits read dividerImageList.get(0..3).
		dividerDirection = new ArrayList<String>();
		dividerDirection.clear();
		dividerImageList = new ArrayList<ImageView>();
		dividerImageList.clear();
		margins = new ArrayList<Integer>();
		margins.clear();

		// Get Frames And Divider From Data

		for (int i = 0; i < mframeList.size(); i++)
		{

			CustomFrameLayout customFrameLayout = new CustomFrameLayout(getActivity(), this);
			// The view id comes from the template's "frameId", and divider and cell anchor rules
			// refer to it. frame_id, set later, is the list index instead.
			customFrameLayout.setId(Integer.parseInt(mframeList.get(i).get("frameId")));
			customFrameLayouts.add(customFrameLayout);

		}
		// A template has one fewer divider entry than cells, and a direction of "null" means no
		// divider. add(i, …) needs each list's size to equal i, so templates must list every real
		// divider before any "null" entry.
		for (int i = 0; i < mframeList.size() - 1; i++)
		{
			if (!mframeDividerList.get(i).get("direction").equals("null"))
			{
				final int dividerIndex = i;
				dividerImg = new ImageView(getActivity());
				dividerImg.setId(Integer.parseInt(mframeDividerList.get(i).get("dividerId")));
				if (mframeDividerList.get(i).get("direction").equals("vertical"))
				{

					dividerImg.setImageResource(R.drawable.veri);
					// A vertical-direction divider is a full-width bar 25 units tall, for example
					// 25 × 1.543 ≈ 38 px on a 1080 px screen, and it is dragged up and down by its
					// top margin.
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (25 * layoutScale));
					condition = "if";
					dividerDirection.add(i, "vertical");
					margins.add(i, (int) (Integer.parseInt(mframeDividerList.get(i).get("margin_top")) * layoutScale));
				} else
				{
					dividerImg.setImageResource(R.drawable.horizon);
					// A horizontal-direction divider is a full-height bar 25 units wide, dragged
					// left and right by its left margin.
					layoutParams = new RelativeLayout.LayoutParams((int) (25 * layoutScale), RelativeLayout.LayoutParams.MATCH_PARENT);
					condition = "else";
					dividerDirection.add(i, "horizontal");
					margins.add(i, (int) (Integer.parseInt(mframeDividerList.get(i).get("margin_left")) * layoutScale));
				}

				// Setup Divider Position,Margin and OUTSIDE LAYOUT
				layoutParams.setMargins((int) (Integer.parseInt(mframeDividerList.get(i).get("margin_left")) * widthScale), (int) (Integer.parseInt(mframeDividerList.get(i).get("margin_top")) * heightScale), (int) (Integer.parseInt(mframeDividerList.get(i).get("margin_right")) * widthScale),
						(int) (Integer.parseInt(mframeDividerList.get(i).get("margin_bottom")) * heightScale));
				// The anchors are parsed view ids; for RelativeLayout an anchor of 0 leaves that
				// rule off.
				layoutParams.addRule(RelativeLayout.ABOVE, Integer.parseInt(mframeDividerList.get(i).get("above")));
				layoutParams.addRule(RelativeLayout.BELOW, Integer.parseInt(mframeDividerList.get(i).get("below")));
				layoutParams.addRule(RelativeLayout.LEFT_OF, Integer.parseInt(mframeDividerList.get(i).get("toLeftOf")));
				layoutParams.addRule(RelativeLayout.RIGHT_OF, Integer.parseInt(mframeDividerList.get(i).get("toRightOf")));
				dividerImg.setLayoutParams(layoutParams);

				// 1)Divider Touch Listener For Vertical Layout
				if (dividerDirection.get(i) == "vertical")
				{

					// On ACTION_DOWN the listener stores the gap between the finger and the top
					// margin, so the bar keeps its grab point. For example, touching at Y = 500
					// with topMargin 400 gives _yDelta = 100; moving to Y = 620 asks for a margin
					// of 520, which is applied only if it lies within [70,
					// calculateMarginVertical(dividerIndex)].
					dividerImg.setOnTouchListener(new View.OnTouchListener()
					{
						@Override public boolean onTouch(View view, MotionEvent event)
						{
							final int X = (int) event.getRawX();
							final int Y = (int) event.getRawY();

							RelativeLayout.LayoutParams params;

							switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									params = (RelativeLayout.LayoutParams) view.getLayoutParams();
									_yDelta = Y - params.topMargin;

									break;
								case MotionEvent.ACTION_MOVE:
									// get the number of views
									countBmp = arrayList_bitmap.size();

									params = (RelativeLayout.LayoutParams) view.getLayoutParams();

									if ((Y - _yDelta) >= 70 && ((Y - _yDelta) <= calculateMarginVertical(dividerIndex)))
									{
										params.topMargin = Y - _yDelta;
									}
									// Setting the params relayouts the parent, so cells anchored
									// to this divider by ABOVE or BELOW rules resize with it. An
									// out-of-range move leaves the margin unchanged.
									view.setLayoutParams(params);

									break;
								default:
									break;
							}
							// Returning true keeps the ACTION_MOVE events coming to this view for
							// the rest of the gesture.
							return true;
						}
					});
				}

				// 2)Divider Touch Listener For Horizontal Layout
				else if (dividerDirection.get(i) == "horizontal")
				{
					// Same drag scheme as the vertical bar, but on raw X and leftMargin, bounded
					// by [70, calculateMarginHorizontal(dividerIndex)].
					dividerImg.setOnTouchListener(new View.OnTouchListener()
					{
						@Override public boolean onTouch(View view, MotionEvent event)
						{
							final int X = (int) event.getRawX();
							final int Y = (int) event.getRawY();

							RelativeLayout.LayoutParams params;

							switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									params = (RelativeLayout.LayoutParams) view.getLayoutParams();
									_xDelta = X - params.leftMargin;
									break;
								case MotionEvent.ACTION_MOVE:
									// get the number of views
									countBmp = arrayList_bitmap.size();
									params = (RelativeLayout.LayoutParams) view.getLayoutParams();
									if ((X - _xDelta) >= 70 && ((X - _xDelta) <= calculateMarginHorizontal(dividerIndex)))
									{
										params.leftMargin = X - _xDelta;
									}
									view.setLayoutParams(params);

									break;
								default:
									break;
							}
							return true;
						}
					});
				}

				// Stored at the divider's own index, so the margin-limit methods can find the bars
				// named in "maxDividerMargin".
				dividerImageList.add(i, dividerImg);
				addframeLayout.addView(dividerImg);
				checkCondition = true;
			} else
			{
				condition = "null";
				checkCondition = false;
			}
		}

		for (int i = 0; i < mframeList.size(); i++)
		{
			// Template units, converted to pixels by layoutScale just below.
			int posX = Integer.parseInt(mframeList.get(i).get("posX"));
			int posY = Integer.parseInt(mframeList.get(i).get("posY"));
			int width = Integer.parseInt(mframeList.get(i).get("width"));
			int height = Integer.parseInt(mframeList.get(i).get("height"));
			float angle = Float.parseFloat(mframeList.get(i).get("angle"));

			// This function set position for frame and stencil
			customFrameLayouts.get(i).setLayoutPostion((int) (posX * layoutScale), (int) (posY * layoutScale), (int) (width * layoutScale), (int) (height * layoutScale), angle);
			// frame_id is the list index, which the async tasks, shuffling and selection all rely
			// on.
			customFrameLayouts.get(i).setFrame_id(i);
			if (checkCondition)
			{
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

				layoutParams.addRule(RelativeLayout.ABOVE, Integer.parseInt(mframeList.get(i).get("above")));
				layoutParams.addRule(RelativeLayout.BELOW, Integer.parseInt(mframeList.get(i).get("below")));
				layoutParams.addRule(RelativeLayout.LEFT_OF, Integer.parseInt(mframeList.get(i).get("toLeftOf")));
				layoutParams.addRule(RelativeLayout.RIGHT_OF, Integer.parseInt(mframeList.get(i).get("toRightOf")));
				// Only the bottom and right margins are taken from the template here; the anchors
				// tie the cell's other edges to neighbouring views.
				layoutParams.bottomMargin = (int) (Integer.parseInt(mframeList.get(i).get("bottomMargin")) * layoutScale);
				layoutParams.rightMargin = (int) (Integer.parseInt(mframeList.get(i).get("rightMargin")) * layoutScale);
				customFrameLayouts.get(i).setLayoutParams(layoutParams); // ! Outside area
			}
			addframeLayout.addView(customFrameLayouts.get(i));
		}

		// check arraylist size
		if (arrayList_bitmap.size() > 0)
		{
			// Bitmaps are handed out from the end of the list, so with 3 loaded bitmaps cell 0
			// gets entry 2, cell 1 gets entry 1 and cell 2 gets entry 0. Cells beyond the loaded
			// count are left empty.
			int count = arrayList_bitmap.size();
			for (int j = 0; j < customFrameLayouts.size(); j++)
			{

				if (count > 0)
				{
					CustomFrameLayout selected_frame;
					selected_frame = customFrameLayouts.get(j);
					count = count - 1;
					arrayList_bitmap.get(count).setFrame_id(j);
					selected_frame.setBitmapInCollageView(arrayList_bitmap.get(count).getBitmap(), selected_frame.getLeft(), selected_frame.getTop());
					selected_frame_id = -1;
					selected_frame.invalidate();
				}
			}
		}

	}

	/**
	 * Resizes the collage and rebuilds it. heightRatio is reduced by 150 first. For example, with
	 * displayWidth 1080, widthRatio 0 and heightRatio 450, it becomes 300: the area is 1080 × 780,
	 * layoutScale = (1080 − 150)/700 ≈ 1.329, widthScale ≈ 1.543 and heightScale ≈ 1.114.
	 */
	public void changeRatioWidth( int widthRatio, int heightRatio)
	{

		heightRatio = heightRatio - 150;
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;

		// adjust layout params
		baseLayout.setLayoutParams(new RelativeLayout.LayoutParams((displayWidth) - (widthRatio), ((displayWidth) - heightRatio)));
		addframeLayout.setLayoutParams(new RelativeLayout.LayoutParams((displayWidth) - (widthRatio), ((displayWidth) - heightRatio)));

		layoutScale = (float) (displayWidth - ((widthRatio + heightRatio) / 2)) / 700;
		widthScale = (float) (displayWidth - (widthRatio)) / 700;
		heightScale = (float) (displayWidth - (heightRatio)) / 700;

		// define boolean true
		this.ratio = true;
		// ratio is now true, so the rebuild keeps these scales instead of recomputing square ones.
		addFrameInRelativeLayout();
	}

	/**
	 * Same as changeRatioWidth with the parameter order swapped, and it also stores the reduced
	 * heightRatio in heightReduction.
	 */
	public void changeRatioHeight( int heightRatio, int widthRatio)
	{

		heightRatio = heightRatio - 150;
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;

		// adjust layout params
		baseLayout.setLayoutParams(new RelativeLayout.LayoutParams((displayWidth) - (widthRatio), ((displayWidth) - heightRatio)));
		addframeLayout.setLayoutParams(new RelativeLayout.LayoutParams((displayWidth) - (widthRatio), ((displayWidth) - heightRatio)));

		layoutScale = (float) (displayWidth - ((heightRatio + widthRatio) / 2)) / 700;
		widthScale = (float) (displayWidth - (widthRatio)) / 700;
		heightScale = (float) (displayWidth - (heightRatio)) / 700;
		// Only this variant records heightReduction; showTopBar shifts the filter strip down by half
		// of it.
		heightReduction = heightRatio;

		// define boolean true
		this.ratio = true;
		addFrameInRelativeLayout();
	}

	/**
	 * Needs at least two loaded bitmaps. Each cell j gets bitmap values[j], and the bitmap's
	 * frame_id is updated so later rebuilds and lookups follow it.
	 */
	public void shuffleImages()
	{
		// check arraylist size
		if (arrayList_bitmap.size() > 1)
		{
			// nextPermutation starts at 1, so the first shuffle skips the identity order at index 0, then
			// cycles through every permutation. values[j] indexes arrayList_bitmap, so each bitmap
			// must be loaded or the lookup fails.
			int values[] = permutations.get(nextPermutation);
			nextPermutation = nextPermutation + 1;
			// With 3 images there are 6 permutations: shuffles use indices 1 to 5, then wrap to 0.
			if (nextPermutation >= permutations.size()) nextPermutation = 0;
			for (int j = 0; j < customFrameLayouts.size(); j++)
			{
				CustomFrameLayout selected_frame = customFrameLayouts.get(j);
				arrayList_bitmap.get(values[j]).setFrame_id(j);
				selected_frame.setBitmapInCollageView(arrayList_bitmap.get(values[j]).getBitmap(), selected_frame.getLeft(), selected_frame.getTop());
				selected_frame_id = -1;
				selected_frame.invalidate();
			}
		}
	}

	// multiple photos to select frame
	public void func_add_mutliPhotos()
	{

		// count advances only for cells that have no image yet, so images fill the empty cells in
		// list order. max_pos stops the loop once j reaches the image count.
		int count = 0;
		int max_pos = Collage_MainActivity.ImageList.size();
		// fill the images created in the image list
		for (int j = 0; j < customFrameLayouts.size(); j++)
		{

			if (j >= max_pos)
			{
				break;
			}
			CustomFrameLayout selected_frame;
			selected_frame = customFrameLayouts.get(j);
			if (!selected_frame.isImageAttach())
			{
				selected_frame_id = selected_frame.getFrame_id();
				ImageCompressionAsyncTask task = new ImageCompressionAsyncTask(selected_frame_id);
				// doInBackground reads only the first argument; the second copy of the path is
				// passed but not read.
				task.execute(Collage_MainActivity.ImageList.get(count), Collage_MainActivity.ImageList.get(count));
				count = count + 1;
			}
		}

	}

	/**
	 * Loads one image off the main thread and carries the index of the cell it belongs to, because
	 * tasks can finish in any order.
	 */
	class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap>
	{
		private int frame_pos_id;

		public ImageCompressionAsyncTask(int selected_frame_id)
		{

			frame_pos_id = selected_frame_id;
		}

		@Override
		protected Bitmap doInBackground(String... params)
		{
			return compressImage(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);

			// onPostExecute runs on the main thread, so arrayList_bitmap and the cell views are
			// only changed there.
			BitmapCollection bitmapCollection = new BitmapCollection(result, frame_pos_id);

			arrayList_bitmap.add(bitmapCollection);

			CustomFrameLayout selected_frame;
			// Looks the cell up at completion time by index in the current list; this relies on
			// the rebuilt list having at least frame_pos_id + 1 cells.
			selected_frame = customFrameLayouts.get(frame_pos_id);
			selected_frame.setBitmapInCollageView(result, selected_frame.getLeft(), selected_frame.getTop());
			selected_frame_id = -1;

		}
	}

	/**
	 * Removes the first entry belonging to the selected cell. The break matters: removing inside a
	 * for-each and then continuing would throw ConcurrentModificationException.
	 */
	private void removeBitmapFromArrayList()
	{
		for (BitmapCollection bitmapCollection : arrayList_bitmap)
		{
			if (bitmapCollection.getFrame_id() == selected_frame_id)
			{
				arrayList_bitmap.remove(bitmapCollection);
				break;
			}
		}
	}

	/**
	 * Hides every other tool panel, shows the grid tools, builds filter previews from the selected
	 * cell's original image and places the filter strip. Example: with a cell spanning 100 to 600
	 * and a strip height of 150, 500 > 345, so the strip's top margin is 600.
	 */
	public void showTopBar( int frameId)
	{
		removeTopBar();

		// close all collage layout
		collageFragment.ratioLayout.setVisibility(View.INVISIBLE);
		collageFragment.styleLayout.setVisibility(View.INVISIBLE);
		collageFragment.borderLayout.setVisibility(View.INVISIBLE);
		collageFragment.designLayout.setVisibility(View.INVISIBLE);
		CollageFragment.bg_Layout.setVisibility(View.INVISIBLE);
		collageFragment.bg_Frame_Layout.setVisibility(View.INVISIBLE);
		collageFragment.frameLayout_top.setVisibility(View.INVISIBLE);
		collageFragment.mToolsClose.setVisibility(View.INVISIBLE);

		collageFragment.gridToolSetting.setVisibility(View.VISIBLE);
		selected_frame_id = frameId;

		for (CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			if (customFrameLayout.getFrame_id() == selected_frame_id)
			{
				// changes for filter method
				Bitmap orgBmp = customFrameLayout.getOriginalBitmap().copy(Bitmap.Config.ARGB_8888, true);
				collageFragment.getDrawablesList(orgBmp);
				CollageImageFilterAdapter imageFilterAdapter = new CollageImageFilterAdapter(getActivity(), collageFragment.drawablesList);
				collageFragment.hrzImageFilter.setAdapter(imageFilterAdapter);
				// position the horizontal list of image filters
				int valueOfTopMargin;

				// The strip goes at the cell's bottom if the cell is over 2.3 strips tall,
				// otherwise at its top if at least 1.3 strip heights of room lie above, and
				// otherwise 1.1 strip heights below its bottom.
				if (customFrameLayout.getBottom() - customFrameLayout.getTop() > collageFragment.hrzImageFilter.getHeight() * 2.3)
				{
					
					valueOfTopMargin = customFrameLayout.getBottom();
				} else if (customFrameLayout.getTop() > collageFragment.hrzImageFilter.getHeight() * 1.3)
				{
					valueOfTopMargin = customFrameLayout.getTop();
				} else
				{
					valueOfTopMargin = (int) (customFrameLayout.getBottom() + (collageFragment.hrzImageFilter.getHeight() * 1.1));
				}

				
				valueOfTopMargin=(int) (valueOfTopMargin+heightReduction/2);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collageFragment.hrzImageFilter.getLayoutParams();
				params.setMargins(0, valueOfTopMargin, 0, 0);
				collageFragment.hrzImageFilter.setLayoutParams(params);
				collageFragment.hrzImageFilter.setVisibility(View.VISIBLE);
				
				// log
				Log.e("abcd", "value of top:"+customFrameLayout.getTop()+"\nvalue of bottom:"+customFrameLayout.getBottom());
				Log.e("abcd","Height of Horizontal View is:"+collageFragment.hrzImageFilter.getHeight());
			}
		}
	}

	/**
	 * Besides hiding the panels, resetting selected_frame_id to -1 makes flip, rotate and filter
	 * calls do nothing until a cell is selected again.
	 */
	public void removeTopBar()
	{

		collageFragment.frameLayout_top.setVisibility(View.GONE);
		collageFragment.mToolsClose.setVisibility(View.GONE);
		collageFragment.gridToolSetting.setVisibility(View.GONE);
		collageFragment.hrzImageFilter.setVisibility(View.GONE);
		selected_frame_id = -1;
	}

	/**
	 * Clears the tick and the touch flag on every cell, whatever is selected.
	 */
	public void removealllayout()
	{
		for (CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			customFrameLayout.hideTick();
			customFrameLayout.isTouch = false;
		}
	}

	/**
	 * Frame ids are unique list indices, so at most one cell is flipped; with no selection nothing
	 * happens.
	 */
	public void flipImage()
	{

		for (CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			if (customFrameLayout.getFrame_id() == selected_frame_id)
			{
				customFrameLayout.flipImage();
			}
		}
	}

	public void rotateImage()
	{
		for (CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			if (customFrameLayout.getFrame_id() == selected_frame_id)
			{
				customFrameLayout.rotateImage();
			}
		}
	}

	public void ImageEffectAviary()
	{
		for (CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			if (customFrameLayout.getFrame_id() == selected_frame_id)
			{
				customFrameLayout.getBitmapPath();

				break;

			}
		}

	}

	public void drawForegroundRectangle1()
	{

		Paint paint = new Paint();
		Canvas canvas = new Canvas();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		canvas.drawRect(30, 30, 80, 80, paint);
		paint.setStrokeWidth(0);
		paint.setColor(Color.CYAN);
		canvas.drawRect(33, 60, 77, 77, paint);
		paint.setColor(Color.YELLOW);
		canvas.drawRect(33, 33, 77, 60, paint);

		canvas.save();
		canvas.translate(100, 100);
		addframeLayout.draw(canvas);
		canvas.restore();

	}

	/**
	 * Calls setBitmapFromAviaryPath on the selected cell whatever the requestCode or resultCode.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);

		for (final CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			if (customFrameLayout.getFrame_id() == selected_frame_id)
			{
				customFrameLayout.setBitmapFromAviaryPath();
			}
		}
	}

	/**
	 * Gives each cell a background Drawable that clips to a rounded rectangle with corner radius
	 * progress, inset by progress/2 in integer division: progress 5 gives radius 5 and inset 2.
	 * For cells whose angle is 1, the path stays empty.
	 */
	public void roundCorners( final int progress)
	{
		for (final CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			Drawable d = new Drawable()
			{
				@Override public void draw(Canvas canvas)
				{	
					Path clipPath = new Path();
					float rx = progress;
					float ry = rx;
					float mStrokeWidth = progress/2;
					int left = (int) mStrokeWidth;
					int right = (int) mStrokeWidth;
					int top = (int) mStrokeWidth;
					int bottom = (int) mStrokeWidth;
					
					if (customFrameLayout.angle == 1)
					{

					} else
					{
						// Shows the corner or border pager the first time a cell draws with a
						// non-1 angle.
						if (collageFragment.inner_round_layout_pager.getVisibility()==View.GONE)
							collageFragment.inner_round_layout_pager.setVisibility(View.VISIBLE);
						int w = customFrameLayout.getWidth();
						int h = customFrameLayout.getHeight();

						RectF rect = new RectF(left, top, (w - right), (h - bottom));
						clipPath.addRoundRect(rect, rx, ry, Path.Direction.CW);
						if (allowed)
						{
							Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
							mPaint.setStyle(Paint.Style.STROKE);
							mPaint.setStrokeWidth(progress/2);
							canvas.drawPath(clipPath, mPaint);
						}
					}
					canvas.clipPath(clipPath);

				}

				// Below are abstract methods that need to be implemented
				@Override public void setAlpha( int alpha)
				{
				}

				@Override public void setColorFilter( ColorFilter cf)
				{
				}

				@Override public int getOpacity()
				{
					return 0;
				}
			};
			customFrameLayout.setBackgroundDrawable(d);
			
		}

	}

	/**
	 * Like roundCorners, but with radius 0 and a float inset (progress 5 gives an inset of 2.5),
	 * and it invalidates each cell so the new drawable draws at once.
	 */
	public void squareCorners( final int progress)
	{
		
		for (final CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			Drawable d = new Drawable()
			{
				@Override public void draw(Canvas canvas)
				{
					Path clipPath = new Path();
					float rx = 0;
					float ry = 0;
					float mStrokeWidth = 0;
					mStrokeWidth = progress / 2.0f;
					float left = mStrokeWidth;
					float right = mStrokeWidth;
					float top = mStrokeWidth;
					float bottom = mStrokeWidth;

					{
						int w = customFrameLayout.getWidth();
						int h = customFrameLayout.getHeight();
						
						RectF rect = new RectF(left, top, (w - right), (h - bottom));
						clipPath.addRoundRect(rect, rx, ry, Path.Direction.CW);
						if (allowed)
						{
							Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
							mPaint.setStyle(Paint.Style.STROKE);
							mPaint.setStrokeWidth(progress/2);
							canvas.drawPath(clipPath, mPaint);
						}
					}
					canvas.clipPath(clipPath);
				}

				// Below are abstract methods that need to be implemented
				@Override public void setAlpha( int alpha)
				{
				}

				@Override public void setColorFilter( ColorFilter cf)
				{
				}

				@Override public int getOpacity()
				{
					return 0;
				}
			};
			customFrameLayout.setBackgroundDrawable(d);
			customFrameLayout.invalidate();
		}

	}

	/**
	 * allowed is set before the drawables are made, so their stroke follows it. Each cell strokes
	 * a rectangle inset by progress/2 with width progress, then clips to a rectangle inset by
	 * progress. For example, progress 8 gives an outline inset 4 px and 8 px wide, and the content
	 * area starts 8 px in.
	 */
	public void border( final int progress)
	{
		if (progress == 0)
		{
			allowed = false;
		} else
		{
			allowed = true;
		}

		for (final CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			Drawable d = new Drawable()
			{
				@Override public void draw(Canvas canvas)
				{
					Path clipPath = new Path();
					float rx = 0;
					float ry = 0;

					float mStrokeWidth = 0;
					mStrokeWidth = (float) progress / 2;
					float left = mStrokeWidth;
					float right = mStrokeWidth;
					float top = mStrokeWidth;
					float bottom = mStrokeWidth;

					if (customFrameLayout.angle == 1)
					{

					} else
					{
						if (collageFragment.inner_round_layout_pager.getVisibility()==View.GONE)
							collageFragment.inner_round_layout_pager.setVisibility(View.VISIBLE);
						int w = customFrameLayout.getWidth();
						int h = customFrameLayout.getHeight();

						RectF rect = new RectF(left, top, (w - right), (h - bottom));
						clipPath.addRoundRect(rect, rx, ry, Path.Direction.CW);
						if (allowed)
						{

							Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
							// Stores the latest width in the shared border field each time a cell
							// draws.
							border = progress;
							mPaint.setStyle(Paint.Style.STROKE);
							mPaint.setStrokeWidth(border);
							canvas.drawPath(clipPath, mPaint);

							canvas.clipRect(new RectF(left*2, top*2, w - right*2, h - bottom*2));
						}

					}
				}

				// Below are abstract methods that need to be implemented
				@Override public void setAlpha( int alpha)
				{
				}

				@Override public void setColorFilter( ColorFilter cf)
				{
				}

				@Override public int getOpacity()
				{
					return 0;
				}

			};
			customFrameLayout.setBackgroundDrawable(d);
		}
	}

	/**
	 * Uses the same insets as border, but draws the path with a black shadow layer of radius
	 * progress. The content clip inset by progress is applied for every non-angle-1 cell, even
	 * when progress is 0.
	 */
	public void inner( final int progress)
	{
		if (progress == 0)
		{
			allowed = false;
		} else
		{
			allowed = true;
		}

		for (final CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			Drawable d = new Drawable()
			{
				@Override public void draw(Canvas canvas)
				{
					Path clipPath =new Path();
					float rx = 0;
					float ry = 0;

					float mStrokeWidth = 0;
					mStrokeWidth = (float) progress / 2;
					float left = mStrokeWidth;
					float right = mStrokeWidth;
					float top = mStrokeWidth;
					float bottom = mStrokeWidth;

					if (customFrameLayout.angle == 1)
					{

					} else
					{
						if (collageFragment.inner_round_layout_pager.getVisibility()==View.GONE)
							collageFragment.inner_round_layout_pager.setVisibility(View.VISIBLE);
						int w = customFrameLayout.getWidth();
						int h = customFrameLayout.getHeight();
						RectF rect = new RectF(left, top, (w - right), (h - bottom));
						clipPath.addRoundRect(rect, rx, ry, Path.Direction.CW);
						if (allowed)
						{
							Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
							shadow = progress;
							mPaint.setShadowLayer(shadow, 0, 0, Color.BLACK);
							canvas.drawPath(clipPath, mPaint);
						}
						canvas.clipRect(new RectF(left*2, top*2, w - right*2, h - bottom*2));
					}

				}

				// Below are abstract methods that need to be implemented
				@Override public void setAlpha( int alpha)
				{
				}

				@Override public void setColorFilter( ColorFilter cf)
				{
				}

				@Override public int getOpacity()
				{
					return 0;
				}
			};

			customFrameLayout.setBackgroundDrawable(d);
		}
	}


	/**
	 * Clears the first visible-panel flag in a fixed priority order and returns true only when
	 * none was set, meaning the caller can go ahead with the normal back action.
	 */
	public boolean onBackPress()
	{
		boolean isBackPress = false;
		if (isText_layout_visible)
		{
			this.isText_layout_visible = false;
		} else if (isBG_layout_visible)
		{
			isBG_layout_visible = false;
		} else if (isDesignVisible)
		{
			isDesignVisible = false;
		} else if (isFrameList_visible)
		{
			isFrameList_visible = false;
		} else
		{
			isBackPress = true;
		}

		return isBackPress;
	}

	public void setBackground( BitmapDrawable bitmapDrawable)
	{
		baseLayout.setBackgroundDrawable(bitmapDrawable);
	}

	public void setBackgroundColor( int parseColor)
	{
		baseLayout.setBackgroundColor(parseColor);
	}

	/**
	 * position indexes the size-filtered templates, not pageList. The rebuild replaces every cell,
	 * so the scale and the stored innerProgress corners must be applied again.
	 */
	public void onClickStyle( int position)
	{
		mframeList = mframes.get(position);
		mframeDividerList = mframesDivider.get(position);

		addFrameInRelativeLayout();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			addframeLayout.setScaleX(scale);
			addframeLayout.setScaleY(scale);
			roundCorners(innerProgress);
			if (position < 2 && position > 5)
			{
				squareCorners(roundProgress);
			}
		}

	}

	// Save method
	public void save()
	{
		// Change the divider visibility
		for (int i = 0; i < dividerImageList.size(); i++)
		{
			dividerImageList.get(i).setVisibility(View.INVISIBLE);
		}
		new SaveImage(baseLayout).execute();
		// Change the divider to visible
		for (int i = 0; i < dividerImageList.size(); i++)
		{
			dividerImageList.get(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Lower limit is 70 px (in the listener). The upper limit is 600/700 of the collage height
	 * minus the top margins of the dividers named in "maxDividerMargin": ids "1" to "4" map to
	 * dividerImageList 0 to 3, and other tokens are ignored. For example, displayWidth 1080 with
	 * heightRatio 0 gives 925; with divider 1 at 300, the limit is 625.
	 */
	public int calculateMarginVertical( int dividerIndex)
	{
		int dividerPosition = 0;
		RelativeLayout.LayoutParams dividerParams;

		int marginTop = ((displayWidth) - heightRatio) * 600 / 700;
		String[] idNumber = mframeDividerList.get(dividerIndex).get("maxDividerMargin").split(",");

		for (int i = 0; i < idNumber.length; i++)
		{
			switch (idNumber[i]) {
				case "1":
					dividerParams = (RelativeLayout.LayoutParams) dividerImageList.get(0).getLayoutParams();
					dividerPosition = dividerPosition + dividerParams.topMargin;
					break;
				case "2":
					dividerParams = (RelativeLayout.LayoutParams) dividerImageList.get(1).getLayoutParams();
					dividerPosition = dividerPosition + dividerParams.topMargin;
					break;
				case "3":
					dividerParams = (RelativeLayout.LayoutParams) dividerImageList.get(2).getLayoutParams();
					dividerPosition = dividerPosition + dividerParams.topMargin;
					break;
				case "4":
					dividerParams = (RelativeLayout.LayoutParams) dividerImageList.get(3).getLayoutParams();
					dividerPosition = dividerPosition + dividerParams.topMargin;
					break;
			}
		}

		return marginTop - dividerPosition;
	}

	/**
	 * Same as the vertical limit, using leftMargin and a 570/700 share of the width: 1080 × 570 /
	 * 700 = 879 before the listed dividers' left margins are subtracted.
	 */
	public int calculateMarginHorizontal( int dividerIndex)
	{
		int dividerPosition = 0;
		RelativeLayout.LayoutParams dividerParams;

		int marginLeft = ((displayWidth) - widthRatio) * 570 / 700;
		String[] idNumber = mframeDividerList.get(dividerIndex).get("maxDividerMargin").split(",");

		for (int i = 0; i < idNumber.length; i++)
		{
			switch (idNumber[i]) {
				case "1":
					dividerParams = (RelativeLayout.LayoutParams) dividerImageList.get(0).getLayoutParams();
					dividerPosition = dividerPosition + dividerParams.leftMargin;
					break;
				case "2":
					dividerParams = (RelativeLayout.LayoutParams) dividerImageList.get(1).getLayoutParams();
					dividerPosition = dividerPosition + dividerParams.leftMargin;
					break;
				case "3":
					dividerParams = (RelativeLayout.LayoutParams) dividerImageList.get(2).getLayoutParams();
					dividerPosition = dividerPosition + dividerParams.leftMargin;
					break;
				case "4":
					dividerParams = (RelativeLayout.LayoutParams) dividerImageList.get(3).getLayoutParams();
					dividerPosition = dividerPosition + dividerParams.leftMargin;
					break;
			}
		}

		return marginLeft - dividerPosition;
	}

	/**
	 * Adapter positions 7 and above are shifted by one. Positions 0–6 and 7–15 give Mix_Filters
	 * effects 0–6 and 8–16, position 16 gives HDR, 17 gives lomo, 18 gives soft glow, and anything
	 * higher sets an unfiltered copy. With no cell selected, orgBmp stays null and no cell is
	 * changed.
	 */
	public void imageFilterOnItemClick( int position)
	{
		Bitmap orgBmp = null;

		for (CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			if (customFrameLayout.getFrame_id() == selected_frame_id)
			{
				orgBmp = customFrameLayout.getOriginalBitmap().copy(Bitmap.Config.ARGB_8888, true);

			}
		}

		if (position >= 7)
		{
			position = position + 1;
		}

		if (position < 17 && orgBmp != null)
		{
			orgBmp = Mix_Filters.getSlumberEffect(orgBmp, position);
		}
		
		// changes for hdr lomo and softglow
		else if (position == 17 && orgBmp != null)
		{
			orgBmp = ImageFilterEffect.changeToHDR(orgBmp);
		}
		else if (position == 18 && orgBmp != null)
		{
			// lomo radius: 95% of half the image width
			double radius = orgBmp.getWidth() / 2 * 95 / 100;
			orgBmp = ImageFilterEffect.changeToLomo(orgBmp, radius);
		}
		
		else if (position == 19 && orgBmp != null)
		{
			orgBmp = ImageFilterEffect.softGlowFilter(orgBmp, 0.6);
		}

		for (CustomFrameLayout customFrameLayout : customFrameLayouts)
		{
			if (customFrameLayout.getFrame_id() == selected_frame_id)
			{
				customFrameLayout.setBitmap(orgBmp);
			}
		}
	}
}
