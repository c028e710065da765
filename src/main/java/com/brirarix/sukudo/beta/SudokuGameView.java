/*
 * Draws a sudoku puzzle, maps touch coordinates to cells and applies the player's edits, keeping
 * undo and redo snapshots in a History. setPuzzle fixes the grid size and requests layout.
 * onMeasure then calls setSize, which derives cell size, offsets and text metrics that every draw
 * and invalidate helper reads. onDraw paints in layers inside a translated, clipped canvas, then
 * draws frames and markers in view coordinates. Edits go through insertValueToPuzzle, which
 * snapshots the cell before and after the change for undo and calls the hosting activity when the
 * puzzle becomes solved. A check animation runs as a loop between onDraw and a Handler and ends in
 * a toast report.
 */
package com.brirarix.sukudo.beta;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.model.GridCell;
import com.brirarix.sukudo.beta.model.GridCellValue;
import com.brirarix.sukudo.beta.model.IntArray;
import com.brirarix.sukudo.beta.model.SudokuPuzzle;
import com.brirarix.sukudo.beta.util.Util;

/**
 * A view that displays and allows interaction with a {@link SudokuPuzzle}
 * instance.
 * 
 */
public class SudokuGameView extends View {

    /**
     * Edge length in pixels that onMeasure uses when neither width nor height is constrained.
     */
    private static final int PREF_SIZE = 300;

    /**
     * Drives the check animation together with onDraw. While blCheckAnimation is true, onDraw
     * sends message 0 on every frame. Each message moves checkCell to checkPos, posts a delayed
     * repaint of that area and advances the counter. That repaint leads to the next onDraw, which
     * sends the next message. checkPos lives on the handler, so progress survives between
     * messages.
     */
    private Handler checkAnimationHandler = new Handler() {
        int checkPos = 0;

        @Override
        public void handleMessage(Message msg) {

            if (blCheckAnimation) {

                // checkPos is treated as a row-major index; getInvalidateRect turns it into column
                // checkPos % 9 and row checkPos / 9.
                checkCell = GridCell.getInstance(checkPos);
                Rect invalidRect = getInvalidateRect(checkPos);
                // The 20 ms delay paces the animation, one step per repaint.
                postInvalidateDelayed(20, invalidRect.left, invalidRect.top,
                        invalidRect.right, invalidRect.bottom);
                checkPos++;

                // When the counter passes 81 the loop ends. The flag is cleared so onDraw stops
                // sending messages, and the counter and checkCell go back to index 0 for the next
                // run. The puzzle is checked and queued messages are dropped.
                if (checkPos > 81) {
                    blCheckAnimation = false;
                    checkPos = 0;
                    checkCell = GridCell.getInstance(checkPos );
                    checkPuzzle();
                    removeMessages(0);
                }
            }
        }

    };

    /**
     * The number of rows/columns for the puzzle managed by this view
     */
    private int size;

    /**
     * The puzzle managed by this view; may be null
     */
    private SudokuPuzzle puzzle;

    /**
     * The number selected in the interface
     */
    private Integer highlightedNumber;

    /**
     * The grid position selected in the interface, if such a position exists
     */
    private GridCell markedCell;

    /**
     * paused?
     */
    private boolean paused;

    /**
     * Width and height of a cell in pixels
     */
    private float cellWidth, cellHeight;

    /**
     * The horizontal and vertical offset from the top left corner of the view
     * area in pixels at which to draw the puzzle
     */
    private float offsetX, offsetY;

    /**
     * The density to scale density-independent pixels to pixels
     */
    private float displayDensity;

    /**
     * The width in pixels of regular grid lines
     */
    private float gridWidth;

    /**
     * The width in pixels of the lines that separate regions
     */
    private float borderStrokeWidth;

    /**
     * Corner radius in pixels (5 dp scaled by density), shared by the outer frame and the rounded
     * rectangle around a marked cell.
     */
    private float outerBorderRadius;

    /**
     * Whether this view will be used for a preview
     */
    private boolean preview;

    /**
     * An object responsible for painting the displayed values
     */
    private LabelCellValuesPainter painter;

    /**
     * Paint for the border lines drawn around the regions
     */
    private Paint regionBorderPaint;

    /**
     * Paint for the regular grid lines
     */
    private Paint gridPaint;

    /**
     * Paints for the extra regions of color sudoku puzzles
     */
    private Paint[] colorSudokuExtraRegionPaints;

    /**
     * Paint for the background of extra regions
     */
    private Paint extraRegionPaint;

    /**
     * Paint for the given values (clues)
     */
    private Paint cluePaint;

    /**
     * Paint for values filled in by a player
     */
    private Paint valuePaint;

    /**
     * Paint for the candidate values drawn by the painter
     */
    private Paint digitPaint;

    /**
     * Paint for the circles drawn around conflicting values
     */
    private Paint errorPaint;

    /**
     * Paints for the indicators of the current input position
     */
    private Paint markedPositionPaint, markedPositionCluePaint;
    /**
     * Stroke paint for the rounded frame that onDraw draws around the whole view after restoring
     * the canvas.
     */
    private Paint outerBorderPaint;

    /**
     * the paint of the cell shown by the check animation
     */
    private Paint checkPaint;

    /**
     * Paint for the border of the marked cell
     */
    private Paint cellBorderPaint;
    /**
     * Cell currently filled by the check animation; the handler sets it and onDraw passes it to
     * drawCellAnimation.
     */
    private GridCell checkCell;

    /**
     * The text size to use for drawing values
     */
    private float textSize;

    /**
     * The vertical offset in pixels at which to draw values
     */
    private float textOffset;

    /**
     * The resources of this view's context
     */
    private Resources resources;

    /**
     * Undo/redo store. Every recorded edit pushes row, column, and clones of the new and previous
     * contents; undoAction and redoAction read them back.
     */
    private History history;

    /**
     * When true, onDraw draws an extra border around markedCell. markGridCell clears it and
     * setDrawHintAnimation sets it.
     */
    private boolean blHint = true;

    /**
     * Set from outside to start the check animation; the handler clears it once all positions have
     * been stepped through.
     */
    public boolean blCheckAnimation;

    /**
     * Palettes read from resources in initPaint; getAreaColor picks one by the puzzle's number of
     * area colors.
     */
    public int[] areaColors2;

    public int[] areaColors3;

    public int[] areaColors4;

    /**
     * Note-entry mode. In toolbar style 2, insertValueToPuzzle copies it onto the edited cell's
     * note flag.
     */
    public boolean blNote = false;
    
    /**
     * Only the value 2 changes how insertValueToPuzzle(int) treats the existing cell contents.
     */
    public int toolbarStyle =2;

    /**
     * Stroke widths are derived from screen density, with minimums for low densities. At density
     * 2.0 the grid line is 2 px, region borders round(5.0) = 5 px and the corner radius 10 px. At
     * density 0.75 they become 1 px and max(2, round(1.875)) = 2 px. initPaint must come after
     * these assignments because the paints copy the widths. preview stays true until
     * setPreview(false), and textSize stays 1 until setSize runs.
     */
    public SudokuGameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        resources = getResources();

        displayDensity = getResources().getDisplayMetrics().density;
        outerBorderRadius = 5.0F * displayDensity;
        gridWidth = Math.max(1, Math.round(displayDensity));
        borderStrokeWidth = Math.max(2L, Math
                .round(displayDensity * 2.5));
        preview = true;
        painter = new LabelCellValuesPainter();

        textSize = 1;
        history = new History();
        initPaint();

        setFocusable(true);
        initTheme();
    }

    /**
     * Applies the current text size to the clue and value paints and hands the candidate paint to
     * the painter. It pads every side by the rounded border width, so the grid area computed in
     * setSize leaves room for the outer frame's stroke.
     */
    public void initTheme() {

        setCurrentTextSizeOnTheme();

        painter.setPaint(digitPaint);

        int pad = Math.round(borderStrokeWidth);
        setPadding(pad, pad, pad, pad);
    }

    /**
     * A null puzzle gives size 0. Layout is requested because cell size depends on size, and
     * setSize only runs during measuring.
     */
    public void setPuzzle(SudokuPuzzle puzzle) {
        this.puzzle = puzzle;
        size = (puzzle == null ? 0 : puzzle.getSize());
        requestLayout();
        invalidate();
    }

    public SudokuPuzzle getPuzzle() {
        return puzzle;
    }

    /**
     * Converts a view coordinate to a cell. fuzz is the fraction of a cell that may lie outside
     * the grid and still count, clamped onto the edge cell. With a 30 px cell, size 9 and fuzz
     * 0.5, a grid-relative x of -10 is kept and clamps to column 0. An x of 280 gives column 9,
     * clamped to 8. An x of 290 is past 285, so the result is null. The result is also null while
     * no puzzle is set.
     */
    public GridCell getGridCellAt(float x, float y, float fuzz) {

        GridCell res = null;

        if (puzzle != null) {
            x -= offsetX;

            if (!((x < -cellWidth * fuzz) || (x >= cellWidth * (size + fuzz)))) {
                y -= offsetY;

                if (!((y < -cellHeight * fuzz) || (y >= cellHeight
                        * (size + fuzz)))) {
                    // Clip, but only if the position is not too far away
                    // from the valid area

                    int col = (int) Math.floor(x / cellWidth);

                    if (col < 0) {
                        col = 0;
                    }
                    if (col >= size) {
                        col = size - 1;
                    }
                    int row = (int) Math.floor(y / cellHeight);

                    if (row < 0) {
                        row = 0;
                    }
                    if (row >= size) {
                        row = size - 1;
                    }

                    res = new GridCell(row, col);
                }
            }
        }

        return res;
    }

    /**
     * number is a zero-based digit, the same form drawHighlightedCells compares clues and single
     * answers against; the view is redrawn only when the stored value changes.
     */
    public void highlightGridCell(Integer number) {
        if (highlightedNumber != number) {
            highlightedNumber = number;
            invalidate();
        }
    }

    /**
     * Clears the digit highlight and redraws the whole view.
     */
    public void clearHighlightGridCell() {
        highlightedNumber = null;
        invalidate();
    }

    public Integer getHighlightedNumber() {
        return highlightedNumber;
    }

    /**
     * Both the new and the previous cell are invalidated before markedCell is replaced, so the old
     * border is erased and the new one drawn in the same pass. A null cell is allowed, because
     * invalidateGridCell ignores null.
     */
    public void markGridCell(GridCell cell) {
    	blHint=false;
        invalidateGridCell(cell);
        invalidateGridCell(markedCell);
        markedCell = cell;
    }

    public GridCell getMarkedCell() {
        return markedCell;
    }

    public void invalidateGridCell(GridCell position) {

        // The repaint area reaches margin pixels past each edge of the cell, so the marked border's
        // stroke is cleared on all four sides.
        if ((position != null) && (puzzle != null)) {
            // Floor and ceil round the area outward. Example: offsetX 5, cellWidth 30, column 2
            // gives left 5 + 60 - 3 = 62 and right 62 + 30 + 6 = 98.
            int margin = 3;
            float left = offsetX + position.col * cellWidth - margin;
            float right = left + cellWidth + 2 * margin;
            float top = offsetY + position.row * cellHeight - margin;
            float bottom = top + cellHeight + 2 * margin;
            invalidate((int) Math.floor(left), (int) Math.floor(top),
                    (int) Math.ceil(right), (int) Math.ceil(bottom));
        }
    }

    /**
     * Builds a cell for the row and column so undo and redo can repaint one position.
     */
    public void invalidatePosition(int row, int col) {
        GridCell cell = new GridCell(row, col);
        invalidateGridCell(cell);
    }

    /**
     * Toggles the state rather than setting it. While paused, onDraw shows the paused image
     * instead of highlights and drawClues writes "?" in place of each clue.
     */
    public void setPaused() {
        paused = !paused;
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Layers are painted in order, each over the previous one: backgrounds, extra regions, an
     * overlay or highlights, the row/column/box tint, error marks, values, grid lines and region
     * borders. Those are drawn in grid coordinates. After restore, the frame, marked-cell border,
     * animation cell and hint border are drawn in view coordinates, which is why those helpers add
     * offsetX and offsetY themselves.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (puzzle != null) {

            canvas.save();
            canvas.translate(offsetX, offsetY);

            // Drawing is limited to the grid. The resulting clip bounds, in grid coordinates, let
            // the per-cell helpers skip cells outside the area being repainted, for example when
            // invalidateGridCell repaints one cell.
            canvas.clipRect(0, 0, size * cellWidth, size * cellHeight);
            Rect clipBounds = canvas.getClipBounds();

            if (isDrawAreaColors(puzzle.getPuzzleType())) {
                drawAreaColors(canvas, clipBounds);
            } else {
                drawBackground(canvas);
            }

            drawExtraRegions(canvas, clipBounds);

            // Previews never show the congratulations image, and digit highlights are drawn only
            // when the puzzle is neither solved nor paused.
            if (puzzle.isSolved() && (!preview)) {
                drawDrawable(canvas, R.drawable.congrats);
            } else if (paused) {
                drawDrawable(canvas, R.drawable.paused);
            } else {
                drawHighlightedCells(canvas, clipBounds);
            }

            drawHighlightedRegion(canvas);

            if (puzzle.hasErrors()) {
                drawErrors(canvas, clipBounds);
            }

            drawCellValues(canvas, clipBounds);
            drawCellGrid(canvas);
            drawAreaBorders(canvas, clipBounds);

            canvas.restore();

            drawRoundBorder(canvas);

            drawMarkedCell(canvas);

            // Sending the message here is what advances the animation; without a new frame the
            // handler gets no further message.
            if (blCheckAnimation) {

                drawCellAnimation(canvas, checkCell);
                checkAnimationHandler.sendEmptyMessage(0);
            }
            
			if(blHint) {
				drawCellBorder(canvas, markedCell);
			}

        }
    }

    /**
     * Runs once the animation finishes. The view is invalidated first so the error marks found by
     * checkForErrors are drawn. Without errors, exactly one missing value uses the singular
     * message. Any other count, including 0, is formatted into the plural message.
     */
    private void checkPuzzle() {

        boolean puzzleHasErrors = puzzle.checkForErrors();
        Context context = getContext();

        invalidate();

        if (puzzleHasErrors) {
            Toast.makeText(context, R.string.warn_puzzle_errors,
                    Toast.LENGTH_LONG).show();

        } else {
            int missing = puzzle.getMissingValuesCount();

            if (missing == 1) {
                Toast.makeText(context, R.string.info_puzzle_ok_1,
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), resources.getString(
                        R.string.info_puzzle_ok_n, missing), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * position is a row-major index on a 9-wide grid. Position 10 is column 1, row 1. For positive
     * positions the area is unioned with the previous index, so the cell the animation just left
     * is also repainted. With offset 5 and 30 px cells, position 10 gives left/top 35 and
     * right/bottom 35 + 5 + 30 = 70. The union with position 9 (column 0, row 1) moves left to 5.
     */
    private Rect getInvalidateRect(int position) {

        if (position <= 0) {
            int cx = (int) (offsetX + (position % 9) * cellWidth);
            int cy = (int) (offsetY + (position / 9) * cellHeight);
            Rect rect = new Rect(cx, cy, (int) (cx + offsetX + cellWidth),
                    (int) (cy + offsetY + cellHeight));
            return rect;

        }

        int cx1 = (int) (offsetX + (position % 9) * cellWidth);
        int cy1 = (int) (offsetY + (position / 9) * cellHeight);
        Rect rect1 = new Rect(cx1, cy1, (int) (cx1 + offsetX + cellWidth),
                (int) (cy1 + offsetY + cellHeight));

        int cx2 = (int) (offsetX + ((position - 1) % 9) * cellWidth);
        int cy2 = (int) (offsetY + ((position - 1) / 9) * cellHeight);
        rect1.union(cx2, cy2, (int) (cx2 + offsetX + cellWidth),
                (int) (cy2 + offsetY + cellHeight));

        return rect1;

    }

    /**
     * Fills each visible cell with the palette color for its area index. Each cell is translated
     * to and clipped, so drawColor fills only that cell. Positions are relative to the grid
     * because onDraw has already translated the canvas.
     */
    private void drawAreaColors(Canvas canvas, Rect clipBounds) {

        for (int row = 0; row < size; row++) {

            float top = row * cellHeight;

            if ((top > clipBounds.bottom)
                    || (top + cellHeight < clipBounds.top)) {
                continue;
            }

            for (int col = 0; col < size; col++) {

                float left = col * cellWidth;

                if ((left > clipBounds.right)
                        || (left + cellWidth < clipBounds.left)) {
                    continue;
                }

                canvas.save();
                canvas.translate(left, top);

                int colorIndex = puzzle.getAreaColor(row, col);
                int color = getAreaColor(colorIndex, puzzle
                        .getNumberOfAreaColors());
                canvas.clipRect(0, 0, cellWidth, cellHeight);
                canvas.drawColor(color);

                canvas.restore();
            }
        }
    }

    /**
     * Single fill color for puzzle types without area colors; onDraw's clip confines it to the
     * grid.
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawColor(resources.getColor(R.color.puzzleBackgroundColor));
    }

    /**
     * Walks the visible cells and delegates to the per-cell overload with the canvas translated to
     * the cell's corner.
     */
    private void drawExtraRegions(Canvas canvas, Rect clipBounds) {

        for (int row = 0; row < size; row++) {

            float top = row * cellHeight;

            if ((top > clipBounds.bottom)
                    || (top + cellHeight < clipBounds.top)) {
                continue;
            }

            for (int col = 0; col < size; col++) {

                float left = col * cellWidth;

                if ((left > clipBounds.right)
                        || (left + cellWidth < clipBounds.left)) {
                    continue;
                }

                canvas.save();
                canvas.translate(left, top);
                drawExtraRegions(canvas, row, col);
                canvas.restore();
            }
        }
    }

    /**
     * Cells outside an extra region are left untouched. Inside one, the rectangle is filled with
     * the paint getExtraRegionPaint chooses from the puzzle type and region code.
     */
    private void drawExtraRegions(Canvas canvas, int row, int col) {
        boolean inExtraRegion = puzzle.isExtraRegion(row, col);

        if (inExtraRegion) {
            int puzzleType = puzzle.getPuzzleType();
            int code = puzzle.getExtraRegionCode(row, col);
            Paint paint = getExtraRegionPaint(puzzleType, code);

            canvas.drawRect(0, 0, cellWidth, cellHeight, paint);
        }

    }

    /**
     * Alpha 144 of 255 keeps the grid visible through the image, which is stretched over the whole
     * grid.
     */
    private void drawDrawable(Canvas canvas, int resid) {

        Drawable drawable = resources.getDrawable(resid);
        drawable.setAlpha(144);
        drawable.setBounds(0, 0, Math.round(size * cellWidth), Math
                .round(size * cellHeight));
        drawable.draw(canvas);
    }

    /**
     * A cell's digit is its clue, or else its answer when that holds exactly one value. Cells
     * whose digit equals highlightedNumber are tinted. Nothing is drawn while no number is
     * highlighted.
     */
    private void drawHighlightedCells(Canvas canvas, Rect clipBounds) {
        if (highlightedNumber != null) {
            for (int row = 0; row < size; row++) {

                float top = row * cellHeight;

                if ((top > clipBounds.bottom)
                        || (top + cellHeight < clipBounds.top)) {
                    continue;
                }

                for (int col = 0; col < size; col++) {
                    float left = col * cellWidth;

                    if ((left > clipBounds.right)
                            || (left + cellWidth < clipBounds.left)) {
                        continue;
                    }

                    int digit = puzzle.getClue(row, col);

                    if (digit == SudokuPuzzle.UNDEFINED) {
                        IntArray ins = puzzle.getMyAnswer(row, col);

                        if (ins.getSize() == 1) {
                            digit = ins.getOnlyValue();
                        }
                    }

                    if (digit == highlightedNumber) {
                        drawHighlightedCell(canvas, left, top);
                    }

                }
            }
        }
    }

    private void drawHighlightedCell(Canvas canvas, float left, float top) {
        canvas.save();
        canvas.translate(left, top);

        canvas.clipRect(0, 0, cellWidth, cellHeight);
        canvas.drawColor(resources
                .getColor(R.color.highlightedCellColorSingleDigit));

        canvas.restore();
    }

    /**
     * Tints the marked cell's row and column, plus its 3x3 box for the listed puzzle types.
     * Overlapping tints stack, so the marked cell itself is darkest. Example: row 4, column 7
     * gives box column 2 and box row 1, so the box starts at 6 cell widths across and 3 cell
     * heights down.
     */
    private void drawHighlightedRegion(Canvas canvas) {
        if (markedCell != null) {

            int markedRow = markedCell.row;
            int markedCol = markedCell.col;
            float markedRegionLeft;
            float markedRegionTop;

            markedRegionLeft = markedCol * cellWidth;
            markedRegionTop = markedRow * cellHeight;

            canvas.save();
            canvas.clipRect(0, markedRegionTop, cellWidth * 9,
                    markedRegionTop + cellHeight);
            canvas.drawColor(resources.getColor(R.color.alpha_gray));
            canvas.restore();

            canvas.save();
            canvas.clipRect(markedRegionLeft, 0, markedRegionLeft + cellWidth,
                    cellHeight * 9);
            canvas.drawColor(resources.getColor(R.color.alpha_gray));
            canvas.restore();

            // Puzzle types with regular 3x3 boxes
            if ((puzzle.getType() == 0)
                    || (puzzle.getType() == 8)
                    || (puzzle.getType() == 2) || (puzzle.getType() == 6)
                    || (puzzle.getType() == 1)) {

                int markedAreaCol = markedCol / 3;
                int markedAreaRow = markedRow / 3;

                markedRegionLeft = markedAreaCol * 3 * cellWidth;
                markedRegionTop = markedAreaRow * 3 * cellHeight;

                canvas.save();
                canvas.clipRect(markedRegionLeft, markedRegionTop,
                        markedRegionLeft + 3 * cellWidth, markedRegionTop + 3
                                * cellHeight);
                canvas.drawColor(resources.getColor(R.color.alpha_gray));
                canvas.restore();
            }

        }
    }

    /**
     * Draws the marker border only when a cell is marked.
     */
    private void drawMarkedCell(Canvas canvas) {
        if (markedCell != null) {
            drawCellBorder(canvas, markedCell);
        }
    }

    /**
     * Called after the canvas is restored, so the cell's view position is computed with the
     * offsets. drawPaint fills only the clipped cell.
     */
    private void drawCellAnimation(Canvas canvas, GridCell position) {

        if (position != null) {

            canvas.save();

            float left = offsetX + position.col * cellWidth;
            float top = offsetY + position.row * cellHeight;
            canvas.translate(left, top);

            canvas.clipRect(0, 0, cellWidth, cellHeight);
            canvas.drawPaint(checkPaint);

            canvas.restore();
        }
    }

    /**
     * pts holds four segments of four floats each (top, right, bottom and left edges). The rounded
     * rectangle over the same bounds is drawn with the same 3 px stroke paint.
     */
    private void drawCellBorder(Canvas canvas, GridCell cell) {

        if (cell != null) {
            float left = offsetX + cell.col * cellWidth;
            float top = offsetY + cell.row * cellHeight;

            float[] pts = { left, top, left + cellWidth, top, left + cellWidth,
                    top, left + cellWidth, top + cellHeight,
                    left + cellWidth, top + cellHeight, left,
                    top + cellHeight, left, top + cellHeight, left, top };

            RectF rect = new RectF();
            rect.left = left;
            rect.right = left + cellWidth;
            rect.top = top;
            rect.bottom = top + cellHeight;

            canvas.drawLines(pts, cellBorderPaint);
            canvas.drawRoundRect(rect, outerBorderRadius, outerBorderRadius,
                    cellBorderPaint);

        }
    }

    /**
     * Each conflicting cell gets a circle with radius 40% of the smaller cell side and a cross
     * inside it. delta = r/√2 puts the cross ends on the circle at 45°. Example: a 30 px cell
     * gives r = 12 and delta ≈ 8.49.
     */
    private void drawErrors(Canvas canvas, Rect clipBounds) {
        float radius = 0.4f * Math.min(cellWidth, cellHeight);

        for (GridCell pos : puzzle.getCellErrors()) {
            float left = pos.col * cellWidth;

            if ((left > clipBounds.right)
                    || (left + cellWidth < clipBounds.left)) {
                continue;
            }

            float top = pos.row * cellHeight;

            if ((top > clipBounds.bottom)
                    || (top + cellHeight < clipBounds.top)) {
                continue;
            }

            float centerX = left + cellWidth / 2f;
            float centerY = top + cellHeight / 2f;
            float delta = radius / (float) Math.sqrt(2);

            canvas.drawCircle(centerX, centerY, radius, errorPaint);
            canvas.drawLines(new float[] { centerX - delta, centerY - delta,
                    centerX + delta, centerY + delta, centerX + delta,
                    centerY - delta, centerX - delta, centerY + delta },
                    errorPaint);
        }
    }

    /**
     * Translates to each visible cell so clues and answers are drawn in cell-local coordinates:
     * centered at cellWidth / 2 with baseline textOffset.
     */
    private void drawCellValues(Canvas canvas, Rect clipBounds) {

        for (int row = 0; row < size; row++) {

            float top = row * cellHeight;

            if ((top > clipBounds.bottom)
                    || (top + cellHeight < clipBounds.top)) {
                continue;
            }

            for (int col = 0; col < size; col++) {

                float left = col * cellWidth;

                if ((left > clipBounds.right)
                        || (left + cellWidth < clipBounds.left)) {
                    continue;
                }

                canvas.save();
                canvas.translate(left, top);

                drawClues(canvas, row, col);
                drawMyAnswers(canvas, row, col);

                canvas.restore();

            }
        }
    }

    /**
     * Values are stored zero-based and shown one higher, so stored 0 draws "1".
     */
    private void drawClues(Canvas canvas, int row, int col) {

        int clueValue = puzzle.getClue(row, col);

        if (clueValue != SudokuPuzzle.UNDEFINED) {

            if (clueValue != SudokuPuzzle.UNDEFINED) {

                String value = String.valueOf(clueValue + 1);
                Paint paint = cluePaint;
                if (paused) {
                    canvas.drawText("?", cellWidth / 2f, textOffset, paint);
                } else {
                    canvas.drawText(value, cellWidth / 2f, textOffset, paint);
                }
            }
        }
    }

    /**
     * A single value that is not a note is drawn large with valuePaint. Any other set goes to the
     * painter as candidates. Nothing is drawn when getOnlyValue yields IntArray.UNDEFINED.
     */
    private void drawMyAnswers(Canvas canvas, int row, int col) {
        IntArray ins = puzzle.getMyAnswer(row, col);
        int curValue = ins.getOnlyValue();

        if (curValue != IntArray.UNDEFINED) {
            if (ins.getSize() == 1 && !ins.blNote) {

                canvas.drawText(String.valueOf(curValue + 1), cellWidth / 2f, textOffset, valuePaint);
            }

            else {
                painter.paintValues(canvas, ins);
            }
        }
    }

    /**
     * Redraws only when the flag actually changes; preview suppresses the congratulations overlay.
     */
    public void setPreview(boolean preview) {
        if (this.preview != preview) {
            this.preview = preview;
            invalidate();
        }
    }

    /**
     * Does nothing without a marked cell or on a clue. The previous contents are cloned before any
     * change so undo can restore them even though the puzzle's object is edited in place. The new
     * contents are cloned after setMyAnswer and pushed with the old ones. invalidateSolved
     * precedes isSolved. A solved puzzle calls the hosting activity, so the context must be a
     * SudokuGameActivity, and repaints everything for the overlay; otherwise only the cell is
     * repainted.
     */
    public void insertValueToPuzzle(int value) {
        if (markedCell != null) {
            try {

                if (!puzzle.isClue(markedCell.row, markedCell.col)) {

                    IntArray prevInts = puzzle.getMyAnswer(markedCell.row,
                            markedCell.col).clone();

                    // In toolbar style 2, entering a value outside note mode replaces the cell's
                    // contents with it. The cell's note flag then follows the current mode.
                    if (toolbarStyle == 2) {

                        IntArray myAnswer = puzzle.getMyAnswer(markedCell.row,
                                markedCell.col);

                        if (myAnswer.blNote && !blNote
                                && myAnswer.getSize() == 1) {
                            myAnswer.init(value);
                        }

                        else if (!blNote) {
                            myAnswer.init(value);
                        }

                        myAnswer.blNote = blNote;

                    }

                    puzzle.setMyAnswer(markedCell.row, markedCell.col, value);

                    IntArray ins = puzzle.getMyAnswer(markedCell.row,
                            markedCell.col).clone();
                    history.addToUndoStack(markedCell.row, markedCell.col, ins,
                            prevInts);
                    puzzle.invalidateSolved();

                    if (puzzle.isSolved()) {
                        ((SudokuGameActivity) getContext()).solveGame();
                        invalidate();
                    } else {
                        invalidateGridCell(markedCell);
                    }

                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Writes -1 to the marked non-clue cell through setMyAnswer and records the before and after
     * clones as one undo step. clearMarkCellValue calls this.
     */
    public void insertValueToPuzzle(IntArray ins) {
        if (markedCell != null) {

            if (!puzzle.isClue(markedCell.row, markedCell.col)) {
                puzzle.invalidateSolved();

                try {
                    IntArray prevIns = puzzle.getMyAnswer(markedCell.row,
                            markedCell.col).clone();
                    puzzle.setMyAnswer(markedCell.row, markedCell.col, -1);

                    IntArray ins1 = puzzle.getMyAnswer(markedCell.row,
                            markedCell.col).clone();
                    history.addToUndoStack(markedCell.row, markedCell.col,
                            ins1, prevIns);
                    invalidateGridCell(markedCell);

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * With blRecord false nothing is written to the puzzle or history; only the solved check and
     * the repaint run. With true, the edit is applied and recorded like the single-argument form.
     */
    public void insertValueToPuzzle(int value, boolean blRecord) {
        if (markedCell != null) {

            if (!puzzle.isClue(markedCell.row, markedCell.col)) {
                puzzle.invalidateSolved();
                if (blRecord) {
                    try {

                        IntArray prevIns = puzzle.getMyAnswer(markedCell.row,
                                markedCell.col).clone();
                        puzzle.setMyAnswer(markedCell.row, markedCell.col,
                                value);

                        IntArray ins1 = puzzle.getMyAnswer(markedCell.row,
                                markedCell.col).clone();
                        history.addToUndoStack(markedCell.row, markedCell.col,
                                ins1, prevIns);

                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }

                }

                if (puzzle.isSolved()) {
                    ((SudokuGameActivity) getContext()).solveGame();
                    invalidate();
                } else {
                    invalidateGridCell(markedCell);
                }

            }

        }

    }

    /**
     * Writes a whole value set directly, with no history entry and no repaint; the callers
     * invalidate afterwards.
     */
    public void insertEliminateValueToPuzzle(int row, int col, IntArray ins) {

        puzzle.setMyAnswer(row, col, ins);
    }

    /**
     * Fills in one correct value. If the marked cell already holds its single standard answer,
     * marking moves to the puzzle's error cell. For example, a cell holding 4 whose answer is 4 is
     * skipped. With no marked cell, marking starts at the error cell. No such cell returns false.
     * markedCell is assigned directly, without markGridCell. The standard answer is then inserted
     * and recorded, and that digit highlighted.
     */
    public boolean insertStandardValueToPuzzle() {

        boolean blInsert = false;
        int nextStandardValue = -1;

        if (markedCell != null) {

            IntArray ins = getCurrentCellValue();

            int value = -1;
            if (ins != null && ins.getSize() == 1) {
                value = ins.getOnlyValue();
            }

            nextStandardValue = puzzle.getStandardAnswer(markedCell.row,
                    markedCell.col);

            // The marked cell is already correct: move on to a wrong cell
            if (value == nextStandardValue) {
                markedCell = puzzle.getErrorCell();
            }

            if (markedCell == null) {
                return false;
            }

            // will be inserted current cell.
            nextStandardValue = puzzle.getStandardAnswer(markedCell.row,
                    markedCell.col);
            insertValueToPuzzle(-1, false);
            insertValueToPuzzle(nextStandardValue);
            highlightGridCell(nextStandardValue);

            blInsert = true;

        } else {

            markedCell = puzzle.getErrorCell();

            if (markedCell == null) {
                return false;
            }

            nextStandardValue = puzzle.getStandardAnswer(markedCell.row,
                    markedCell.col);
            insertValueToPuzzle(-1);
            insertValueToPuzzle(nextStandardValue);
            highlightGridCell(nextStandardValue);
            blInsert = true;

        }

        return blInsert;
    }

    /**
     * Restores a clone of the stored previous value, so later edits to the cell cannot alter the
     * history entry.
     */
    public void undoAction() {
        GridCellValue gcv = history.undo();
        if (gcv != null) {

            try {
                puzzle.setMyAnswer(gcv.row, gcv.col, gcv.preValue.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            invalidatePosition(gcv.row, gcv.col);

        }

    }

    /**
     * Reapplies a clone of the stored new value for the same reason as undoAction.
     */
    public void redoAction() {
        GridCellValue gcv = history.redo();

        if (gcv != null) {

            try {
                puzzle.setMyAnswer(gcv.row, gcv.col, gcv.value.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            invalidatePosition(gcv.row, gcv.col);
        }
    }

    /**
     * Loops over a fixed 9x9 grid. Every non-clue cell whose answer set is empty receives the
     * candidate set puzzle.eliminateValues computes. These writes bypass history, so they cannot
     * be undone.
     */
    public void eliminateValues() {

        if (puzzle != null) {
            for (int row = 0; row < 9; row++) {
                for (int col = 0; col < 9; col++) {
                    boolean isClue = puzzle.isClue(row, col);

                    if (!isClue) {
                        GridCell cell = new GridCell(row, col);

                        IntArray vs = puzzle.getMyAnswer(row, col);
                        if (vs.getSize() <= 0) {
                            IntArray ins = puzzle.eliminateValues(cell);
                            insertEliminateValueToPuzzle(row, col, ins);
                        }

                    }
                }
            }

            puzzle.invalidateSolved();

            if (puzzle.isSolved()) {
                ((SudokuGameActivity) getContext()).solveGame();
            }
        }
        invalidate();

    }

    /**
     * Empties non-clue cells that hold more than one value; single values stay. History is not
     * touched.
     */
    public void clearEliminateValues() {

        if (puzzle != null) {
            for (int row = 0; row < 9; row++) {
                for (int col = 0; col < 9; col++) {
                    boolean isClue = puzzle.isClue(row, col);
                    if (!isClue) {
                        IntArray vs = puzzle.getMyAnswer(row, col);
                        if (vs.getSize() > 1) {
                            IntArray ins = new IntArray();
                            insertEliminateValueToPuzzle(row, col, ins);
                        }

                    }
                }
            }

            puzzle.invalidateSolved();

            if (puzzle.isSolved()) {
                ((SudokuGameActivity) getContext()).solveGame();
            }
        }
        invalidate();

    }

    /**
     * Draws only interior lines, i from 1 to size - 1, each step one horizontal and one vertical
     * line. The outer edge is left to the clip and the round frame.
     */
    private void drawCellGrid(Canvas canvas) {
        float width = size * cellWidth;
        float height = size * cellHeight;
        Paint paint = gridPaint;

        for (int i = 1; i < size; i++) {
            float x = i * cellWidth;
            float y = i * cellHeight;

            canvas.drawLines(
                    new float[] { 0f, y, width, y, x, 0f, x, height }, paint);
        }
    }

    /**
     * A border segment is drawn on a cell's top edge when its area differs from the cell above,
     * and on its left edge when it differs from the cell to the left. Checking only those two
     * neighbours draws each shared boundary once; the outer grid edge is skipped.
     */
    private void drawAreaBorders(Canvas canvas, Rect clipBounds) {
        Paint paint = regionBorderPaint;

        for (int row = 0; row < size; row++) {

            float top = row * cellHeight;

            if ((top > clipBounds.bottom)
                    || (top + cellHeight < clipBounds.top)) {
                continue;
            }

            for (int col = 0; col < size; col++) {

                float left = col * cellWidth;

                if ((left > clipBounds.right)
                        || (left + cellWidth < clipBounds.left)) {
                    continue;
                }

                if ((row > 0)
                        && (puzzle.getAreaCode(row, col) != puzzle.getAreaCode(
                                row - 1, col))) {
                    canvas.drawLines(new float[] { left, top,
                            left + cellWidth, top }, paint);

                }

                if ((col > 0)
                        && (puzzle.getAreaCode(row, col) != puzzle.getAreaCode(
                                row, col - 1))) {
                    canvas.drawLines(new float[] { left, top, left,
                            top + cellHeight }, paint);

                }
            }
        }
    }

    /**
     * Insets the rectangle by half the stroke width so the whole stroke stays within the measured
     * bounds.
     */
    private void drawRoundBorder(Canvas canvas) {

        float pad = outerBorderPaint.getStrokeWidth() / 2f;
        RectF rect = new RectF(pad, pad, getMeasuredWidth() - pad,
                getMeasuredHeight() - pad);

        canvas.drawRoundRect(rect, outerBorderRadius, outerBorderRadius,
                outerBorderPaint);
    }

    /**
     * Prefers a square. Width EXACTLY 480 with height AT_MOST 400 gives 480x400. Both AT_MOST with
     * 480 and 800 gives 480x480. Both UNSPECIFIED gives 300x300. Cell geometry follows from the
     * size chosen here via setSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            if (heightSpecMode == MeasureSpec.EXACTLY) {
                setSize(widthSpecSize, heightSpecSize);
            } else if (heightSpecMode == MeasureSpec.AT_MOST) {
                setSize(widthSpecSize, Math.min(widthSpecSize, heightSpecSize));
            } else {
                setSize(widthSpecSize, widthSpecSize);
            }
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            if (heightSpecMode == MeasureSpec.EXACTLY) {
                setSize(Math.min(widthSpecSize, heightSpecSize), Math.min(
                        widthSpecSize, heightSpecSize));
            } else if (heightSpecMode == MeasureSpec.AT_MOST) {
                setSize(Math.min(widthSpecSize, heightSpecSize), Math.min(
                        widthSpecSize, heightSpecSize));
            } else {
                setSize(widthSpecSize, widthSpecSize);
            }
        } else {
            if (heightSpecMode == MeasureSpec.EXACTLY) {
                setSize(heightSpecSize, heightSpecSize);
            } else if (heightSpecMode == MeasureSpec.AT_MOST) {
                setSize(heightSpecSize, heightSpecSize);
            } else {
                setSize(PREF_SIZE, PREF_SIZE);
            }
        }

    }

    /**
     * Derives cell geometry from the measured size minus padding. Example: 300 px with 5 px
     * padding on each side leaves 290 px, so 9 rows give 32.22 px cells and a text size of 25.78.
     * size must be set beforehand, since it is the divisor.
     */
    private void setSize(int w, int h) {
        setMeasuredDimension(w, h);

        int drawingWidth = w - getPaddingLeft() - getPaddingRight();
        int drawingHeight = h - getPaddingTop() - getPaddingBottom();
        cellWidth = drawingWidth / (float) size;
        cellHeight = drawingHeight / (float) size;
        offsetX = getPaddingLeft();
        offsetY = getPaddingTop();

        textSize = Math.min(cellWidth, cellHeight) * 0.8f;
        setCurrentTextSizeOnTheme();
        calcTextOffset();

        painter.setCellSize(cellWidth, cellHeight);
    }

    private void setCurrentTextSizeOnTheme() {

        valuePaint.setTextSize(textSize);
        cluePaint.setTextSize(textSize);
    }

    /**
     * Centers the font height vertically in the cell to get the baseline. A 32 px cell with a 20
     * px font gives 32 - 6 + 0.5 = 26.5. It reads valuePaint, so it must follow
     * setCurrentTextSizeOnTheme.
     */
    private void calcTextOffset() {
        float height = Util.getFontHeight(valuePaint);

        textOffset = cellHeight - (cellHeight - height) / 2 + 0.5f;
    }

    /**
     * Returns the values of the marked cell, or null if no cell is marked.
     * 
     * @return
     */
    public IntArray getCurrentCellValue() {
        // For a non-clue cell the puzzle's own object is returned, so changes to it change the
        // puzzle. For a clue a new one-value array is built.
        if (markedCell != null) {
            int row = markedCell.row;
            int col = markedCell.col;
            IntArray ins;

            if (!puzzle.isClue(markedCell.row, markedCell.col)) {

                ins = puzzle.getMyAnswer(row, col);
            } else {

                int cv = puzzle.getClue(row, col);
                ins = new IntArray();
                ins.setValueSimple(cv);

            }

            return ins;
        }

        return null;
    }

    /**
     * Types 0, 1, 2, 3 and 6 get per-area colors; every other type gets the plain background.
     */
    public boolean isDrawAreaColors(int type) {

        boolean blType0 = type == 0;
        boolean blType1 = 1 == type;
        boolean blType2 = 2 == type;
        boolean blType3 = 3 == type;
        boolean blType6 = 6 == type;

        if (blType0 || blType1 || blType2 || blType3 || blType6) {
            return true;
        }

        return false;

    }

    /**
     * Builds the paints once from color resources; text sizes are filled in later by
     * setCurrentTextSizeOnTheme. Region borders use round caps so separately drawn edge segments
     * meet at corners. Values are sans-serif and candidates bold.
     */
    private void initPaint() {

        regionBorderPaint = new Paint();
        regionBorderPaint.setStrokeWidth(borderStrokeWidth);
        regionBorderPaint.setAntiAlias(false);
        regionBorderPaint.setColor(resources.getColor(R.color.borderColor));
        regionBorderPaint.setStrokeCap(Paint.Cap.ROUND);

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(gridWidth);
        gridPaint.setAntiAlias(false);
        gridPaint.setColor(resources.getColor(R.color.gridColor));
        gridPaint.setStrokeCap(Paint.Cap.BUTT);

        int[] colorSudokuExtraRegionColors = resources
                .getIntArray(R.array.colorSudokuExtraRegionColors);
        colorSudokuExtraRegionPaints = new Paint[colorSudokuExtraRegionColors.length];

        for (int i = 0; i < colorSudokuExtraRegionColors.length; i++) {
            colorSudokuExtraRegionPaints[i] = new Paint();
            colorSudokuExtraRegionPaints[i].setAntiAlias(false);
            colorSudokuExtraRegionPaints[i]
                    .setColor(colorSudokuExtraRegionColors[i]);
        }

        extraRegionPaint = new Paint();
        extraRegionPaint.setAntiAlias(false);
        extraRegionPaint.setColor(resources.getColor(R.color.extraRegionColor));

        Typeface standardTypeface = Typeface.SANS_SERIF;

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(resources.getColor(R.color.valueColor));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTypeface(standardTypeface);

        Typeface boldTypeface = Typeface.create(standardTypeface,
                Typeface.BOLD);

        digitPaint = new Paint();
        digitPaint.setAntiAlias(true);
        digitPaint.setColor(resources.getColor(R.color.valueColor));
        digitPaint.setTextAlign(Paint.Align.CENTER);
        digitPaint.setTypeface(boldTypeface);

        cluePaint = new Paint();
        cluePaint.setAntiAlias(true);
        cluePaint.setColor(resources.getColor(R.color.clueColor));
        cluePaint.setTextAlign(Paint.Align.CENTER);

        errorPaint = new Paint();
        errorPaint.setStrokeWidth(borderStrokeWidth);
        errorPaint.setAntiAlias(true);
        errorPaint.setColor(resources.getColor(R.color.errorColor));
        errorPaint.setStyle(Paint.Style.STROKE);
        errorPaint.setStrokeCap(Paint.Cap.BUTT);

        markedPositionPaint = new Paint();
        markedPositionPaint.setAntiAlias(false);
        markedPositionPaint.setColor(resources
                .getColor(R.color.markedPositionColor));

        markedPositionCluePaint = new Paint();
        markedPositionCluePaint.setAntiAlias(false);
        markedPositionCluePaint.setColor(resources
                .getColor(R.color.markedPositionClueColor));

        outerBorderPaint = new Paint();
        outerBorderPaint.setStrokeWidth(Math.round(borderStrokeWidth));
        outerBorderPaint.setAntiAlias(true);
        outerBorderPaint.setColor(resources.getColor(R.color.borderColor));
        outerBorderPaint.setStyle(Paint.Style.STROKE);

        checkPaint = new Paint();
        checkPaint.setAntiAlias(false);
        checkPaint.setColor(resources.getColor(R.color.check_color));

        cellBorderPaint = new Paint();
        cellBorderPaint.setAntiAlias(true);
        cellBorderPaint.setStrokeWidth(3f);
        cellBorderPaint.setColor(resources.getColor(R.color.cellborder_color));
        cellBorderPaint.setStyle(Paint.Style.STROKE);

        areaColors2 = resources.getIntArray(R.array.areaColors2);
        areaColors3 = resources.getIntArray(R.array.areaColors3);
        areaColors4 = resources.getIntArray(R.array.areaColors4);
    }

    /**
     * Picks a color from the palette for the puzzle's number of area colors, and colorIndex
     * must fall within that palette. Other counts wrap into the 4-color palette, so index 5 maps
     * to 1.
     */
    public int getAreaColor(int colorIndex, int numberOfAreaColors) {
        int color;

        switch (numberOfAreaColors) {
        case 2:
            color = areaColors2[colorIndex];
            break;
        case 3:
            color = areaColors3[colorIndex];

            break;
        case 4:
            color = areaColors4[colorIndex];

            break;
        default:
            color = areaColors4[colorIndex % 4];
            break;
        }
        return color;
    }

    /**
     * Types 8 and 9 take a palette paint indexed by region code modulo the palette length. With 4
     * colors, code 6 picks index 2. All other types share one paint.
     */
    public Paint getExtraRegionPaint(int puzzleType, int extraRegionCode) {
        return ((puzzleType == 8 || puzzleType == 9) ? colorSudokuExtraRegionPaints[extraRegionCode
                % colorSudokuExtraRegionPaints.length]
                : extraRegionPaint);
    }

    /**
     * Enables or disables the extra border onDraw draws around the marked cell.
     */
    public void setDrawHintAnimation(boolean blHint) {
        this.blHint=blHint;
    }
    
	public void clearHistory() {
		if (history != null)
			history.clear();
	}
    
	/**
	 * Clears the marker without repainting; the old border remains until the next redraw.
	 */
	public void removeMarkedCell() {
		markedCell = null;
	}

	public void setToolbarStyle(int index) {
		this.toolbarStyle = index;
	}
	
	/**
	 * Clears the note flag on every cell, so single-value notes are drawn as answers from then on.
	 * postInvalidate allows the call off the UI thread.
	 */
	public void commitAllNoteValue(){
		
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				
				IntArray ins=puzzle.getMyAnswer(i, j);
				ins.blNote=false;
				
			}
		}
		puzzle.invalidateSolved();

        if (puzzle.isSolved()) {
            ((SudokuGameActivity) getContext()).solveGame();
        }
		postInvalidate();
	}
	
	/**
	 * Passes a clone of the marked cell's contents to insertValueToPuzzle(IntArray), which writes
	 * -1 to the cell and records an undo step.
	 */
	private void clearMarkCellValue() {

		try{
			if (markedCell != null) {
				insertValueToPuzzle(puzzle.getMyAnswer(markedCell.row, markedCell.col).clone());
			} 
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
	}

	/**
	 * Clears error marks, turns off the hint border and the marked cell's value, then repaints;
	 * nothing happens without a puzzle.
	 */
	public void clearGameView(){
		if(puzzle!=null){
		    puzzle.clearErrors();
			setDrawHintAnimation(false);
			clearMarkCellValue();
			invalidate();
		}
	}
	
	/**
	 * Empties the history and drops the puzzle; size and markedCell keep their values.
	 */
	public void clearMemory(){
		if (history != null)
			history.clear();
		
		if(puzzle!=null)
			puzzle=null;
	}
}
