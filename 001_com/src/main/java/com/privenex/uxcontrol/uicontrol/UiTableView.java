/*
 * Draws a grid picker for choosing a table's column and row count by touch, filling the chosen
 * block from the top-left corner. A touch is mapped to a cell count and passed to setTableSize,
 * which clamps it, tells the OnTableChangeListener and redraws. On ACTION_UP, evaluateState may
 * move the grid to a finer or coarser level and recompute cell sizes. The three levels show 4×6,
 * 16×10 and 20×30 columns by rows over a 243 dp square set in init.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.privenex.common.Utils;

public class UiTableView extends View {

	public interface OnTableChangeListener {
		public void 	onColumnChanged(int nColumnSize);
		public void 	onRowChanged(int nRowSize);
	}

	private final int TABLE_LEVEL0 = 0;
	private final int TABLE_LEVEL1 = 1;
	private final int TABLE_LEVEL2 = 2;
	private final int FILL_COLOR = Color.rgb(89, 152, 207);

	/**
	 * Indexed by level; the level 2 entries are also the largest selection setTableSize allows.
	 */
	private int rowTable[] = new int[]{ 6, 10, 30};
	private int columnTable[] = new int[]{ 4, 16, 20};
	
	private int tableRowSize = rowTable[TABLE_LEVEL0];
	private int tableColumnSize = columnTable[TABLE_LEVEL0];
	
	private Paint mPaint;
	private int width,height;

	private float rowSpace = 0;
	private float columnSpace = 0;
	private RectF selectedRect = new RectF();
	
	/**
	 * Every constructor starts the selection at 2 columns by 2 rows, which keeps level 0.
	 */
	private int selectedRow,selectedColumn;
	
	private OnTableChangeListener onTableChangeListener;
	
	private float mTouchX = 0f;
	private float mTOuchY = 0f;
	
	private int mActionEvent = 0;
	
	/**
	 * Screen position cached in onLayout and subtracted from raw touch coordinates to get
	 * view-local ones.
	 */
	int[] mViewLocation = new int[2];
	/**
	 * Current grid level; evaluateState moves it at most one step per call.
	 */
	int currentState = TABLE_LEVEL0;
	Context mContext = null;
	
	public UiTableView(Context context) {
		super(context);
		mContext = context;
		init();
		selectedColumn = 2;
		selectedRow = 2;
		evaluateState();
	}

	public UiTableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	public UiTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
		selectedColumn = 2;
		selectedRow = 2;
		evaluateState();
	}
	
	private void init(){
		mPaint = new Paint();
		width = Utils.dipToPixel(mContext, 243f);
		height = Utils.dipToPixel(mContext, 243f);
	}
    
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
        
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(FILL_COLOR);
        // The filled block spans exactly the selected cells, measured with the current cell sizes.
        selectedRect.set(0, 0, selectedColumn * columnSpace, selectedRow * rowSpace);
        canvas.drawRect(selectedRect, mPaint);

        mPaint.setColor(Color.BLACK);
        

        // Draws tableRowSize - 1 inner lines, each rowSpace apart; at level 0 that is 5 lines at
        // 1/6 to 5/6 of the height.
        float startX = 0, startY = rowSpace, stopX = width, stopY = rowSpace;
		for(int i=0; i<tableRowSize-1; i++){
			canvas.drawLine(startX, startY, stopX, stopY, mPaint);
			startY = stopY + rowSpace;
			stopY = startY;
		}
		
		startX = columnSpace;
		startY = 0;
		stopX = columnSpace;
		stopY = height;
		for(int i=0; i<tableColumnSize-1; i++){
			canvas.drawLine(startX, startY, stopX, stopY, mPaint);
			startX += columnSpace;
			stopX = startX;
		}

		// The outer border is drawn 2 px thick and inset by 1 px so it stays inside the view.
		mPaint.setStrokeWidth(2f);
		canvas.drawLine(0, 1, width, 1, mPaint);
		canvas.drawLine(width-1, 0, width-1, height, mPaint);
		canvas.drawLine(1, 0, 1, height, mPaint);
		canvas.drawLine(0, height-1, width-1, height-1, mPaint);
    }
    
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Kept current on each layout so touch conversion follows the view if it moves on screen.
		getLocationOnScreen(mViewLocation);
		
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean bConsume = super.onTouchEvent(event);
		int action = event.getAction();

		// Only the upper bound is clamped here; a point left of or above the view yields a count
		// of zero or less, which setTableSize ignores.
		mTouchX = event.getRawX() - mViewLocation[0];
		if(mTouchX>width){
			mTouchX = width;
		}
		mTOuchY = event.getRawY() - mViewLocation[1];
		if(mTOuchY>height){
			mTOuchY = height;
		}
		
		// Cell counts are 1-based: with columnSpace 60 px, x = 130 gives (int)(2.16) + 1 = 3
		// columns, and x = -70 gives (int)(-1.16) + 1 = 0, which is ignored.
		setTableSize( (int) (mTouchX / columnSpace) +1, (int) (mTOuchY / rowSpace) +1 , true );

		if(action == MotionEvent.ACTION_DOWN
				|| MotionEvent.ACTION_MOVE == action
				|| MotionEvent.ACTION_UP == action)
			bConsume = true;
		
		// The level switches only on release, so the grid does not rescale under the finger while
		// dragging.
		if(MotionEvent.ACTION_UP == action)
		{
			evaluateState();
			invalidate();
		}
		
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		
		return bConsume;
	}
	
	public int getSelectedColumn(){
		return selectedColumn;
	}
	
	public int getSelectedRow(){
		return selectedRow;
	}
	
	/**
	 * Caps columns at 20 and rows at 30; a count of zero or less, or one equal to the current
	 * value, leaves that dimension unchanged. A redraw follows in every case.
	 */
	public void setTableSize(int nColumn, int nRow, boolean bNotify){
		
		if( nColumn > columnTable[TABLE_LEVEL2] )
			nColumn = columnTable[TABLE_LEVEL2];
		
		if( nRow > rowTable[TABLE_LEVEL2] )
			nRow = rowTable[TABLE_LEVEL2];
	
		
		if( nColumn != selectedColumn && nColumn > 0)
		{
			if(bNotify)
				onTableChangeListener.onColumnChanged(nColumn);
			selectedColumn = nColumn;
		}
		
		if( nRow != selectedRow && nRow > 0)
		{
			if(bNotify)
				onTableChangeListener.onRowChanged(nRow);
			selectedRow = nRow;
		}
		
		invalidate();
	}
	
	private void evaluateState() {

		// Level 0 moves up when columns reach 4 or rows reach 6. Level 1 drops back when both are
		// below those, or moves up when columns reach 16 or rows reach 10. Level 2 drops back when
		// columns are at most 16 and rows at most 10.
		switch(currentState) {
		case TABLE_LEVEL0:
			if(selectedColumn >=columnTable[TABLE_LEVEL0]
			|| selectedRow >=rowTable[TABLE_LEVEL0])
			{
				currentState = TABLE_LEVEL1;
				tableRowSize = rowTable[currentState];
				tableColumnSize = columnTable[currentState];
			}
			break;
		case TABLE_LEVEL1:
			if(selectedColumn <columnTable[TABLE_LEVEL0]
			&& selectedRow <rowTable[TABLE_LEVEL0])
			{
				currentState = TABLE_LEVEL0;
			}
			else
				if(selectedColumn >=columnTable[TABLE_LEVEL1]
						|| selectedRow >=rowTable[TABLE_LEVEL1])
						{
							currentState = TABLE_LEVEL2;
						}
			break;
		case TABLE_LEVEL2:
			if(selectedColumn <=columnTable[TABLE_LEVEL1]
			&& selectedRow <=rowTable[TABLE_LEVEL1])
			{
				currentState = TABLE_LEVEL1;
			}
			break;
		}
		tableRowSize = rowTable[currentState];
		tableColumnSize = columnTable[currentState];

		// width and height are set in init, which every constructor runs before this.
		columnSpace = (float) width / tableColumnSize;
		rowSpace = (float) height / tableRowSize;
	}

	public void setOnTableChangeListener(OnTableChangeListener l){
		onTableChangeListener = l;
	}
	
	/**
	 * Lets a caller that changed the selection outside a touch update the grid level and cell
	 * sizes, then redraw.
	 */
	public void onTableChanged(){
		evaluateState();
		invalidate();
	}
}
