/*
 * Runs one sudoku puzzle screen. It loads a puzzle row from SudokuDatabase by id and hands it to
 * SudokuGameView, then drives play through screen touches, two toolbars, two number menus, a popup
 * menu and managed dialogs. The shared gameState (playing, pause or over) decides how touches, the
 * popup, the timer and saving behave in onPause and onResume. Paid actions (hint, check, first
 * elimination) pass through isCanHelp and minusScore, which take coins kept by SudokuPrefHelper
 * and raise the puzzle's use count. Finishing goes through solveGame, a congratulation animation
 * and the next-game dialog, whose buttons replay, advance through nextGame or submit the score.
 */
package com.brirarix.sukudo.beta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.dialog.CommonDialog;
import com.brirarix.sukudo.beta.model.GridCell;
import com.brirarix.sukudo.beta.model.IntArray;
import com.brirarix.sukudo.beta.model.SudokuPuzzle;
import com.brirarix.sukudo.beta.util.AdmobUtils;
import com.brirarix.sukudo.beta.util.DateUtil;
import com.brirarix.sukudo.beta.util.ScoreUtil;
import com.brirarix.sukudo.beta.util.ScreenUtil;
import com.brirarix.sukudo.beta.util.SudokuPrefHelper;
import com.brirarix.sukudo.beta.util.Util;
import com.brirarix.sukudo.db.SudokuDatabase;

/**
 * 显示数独游戏视图，该视图 由SudokuGameView和数字工具视图（NumberMenu）和标题工具视图组成。
 * 
 */

public class SudokuGameActivity extends Activity
{
    /**
     * Animation codes passed to showViewWithAnimation; each code lazily loads and caches its own
     * Animation.
     */
    private static final int START_GAME_ANI = 0;

    private static final int NEXT_GAME_ANI = 1;

    private static final int CONG_GAME_ANI = 2;

    /**
     * Ids for showDialog; onCreateDialog builds the dialog for each id and onPrepareDialog
     * refreshes the next-game message.
     */
    private static final int RESET_GAME_DIALOG = 1;

    private static final int NEXT_GAME_DIALOG = 2;

    private static final int COMMIT_VALUE_DIALOG = 3;

    /**
     * Stored in toolcode before the warning screen opens, so onActivityResult knows whether a hint
     * or a check was confirmed.
     */
    private static final int HELP_CODE = 1000;

    private static final int CHECK_CODE = 1001;

    /**
     * Toolbar styles as stored in preferences and returned by SudokuPrefHelper.getToolbarStyle;
     * the input popup item writes them back as strings.
     */
    private static final int TOOLBAR_CLASSIC = 1;

    private static final int TOOLBAR_RINGBOARD = 2;

    // ****游戏状态**
    // 游戏进行中
    private static final int GAME_STATE_PLAYING = 3;

    // 游戏暂停
    private static final int GAME_STATE_PAUSE = 4;

    // 游戏结束
    private static final int GAME_STATE_OVER = 5;

    // 是否正在消除候选数
    private boolean isEliminateOn   = false;

    // 是否候选数曾经被消除过,默认为false,候选数第一次消除会消耗金币，以后则可以免费使用。
    private boolean isRunEliminate  = false;

    /**
     * Set in startGame when the puzzle already has a best time; solveGame then skips the coin
     * reward.
     */
    private boolean hadSolved       = false;

    /**
     * Database id of the current puzzle; comes from the intent or the last modified row, and
     * nextGame advances it by one.
     */
    private int sudokuId            = -1;

    /**
     * Defaults that stay in place only when getCountAndMaxIdByDifficulty returns null; nextGame
     * treats the ids from maxSudokuId - levelCount + 1 up to maxSudokuId as one ring.
     */
    private int maxSudokuId         = 5000;

    /**
     * Shown as the denominator in the title, as in "(37/100)", and used by the wrap in nextGame.
     */
    private int levelCount          = 100;

    /**
     * Holds HELP_CODE or CHECK_CODE; onActivityResult branches on this field rather than on the
     * request code.
     */
    private int toolcode;

    /**
     * Classic toolbar; makeToolBarVisible keeps exactly one of this and noteToolbar visible when
     * the style is 1 or 2.
     */
    private NormalToolbar normalToolbar;

    private NoteToolbar noteToolbar;

    /**
     * Puzzle type code picked in setTopBarTitle; with difficulty it also selects the count and max
     * id read from the database.
     */
    private int type;

    /**
     * Difficulty 1, 2 or 3 sets the title text and the coins won in getScore; any other value is
     * treated like 1.
     */
    private int difficulty;

    // 游戏状态
    private int gameState;

    /**
     * Reused on every touch so getLocationOnScreen does not allocate a new array per event.
     */
    private final int[]          sudokuViewScreenLocation  = new int[2];

    private SudokuGameView       sudokuGameView       = null;

    private View                 toolsImageView;

    private View                 backImageView;

    private TextView             txtViewHint;

    private TextView             txtViewTimer;

    private TextView             txtViewInfo;
    

    /**
     * Overlay number picker for input style 2; opened by showNumberBoard on a finger lift and
     * closed by touch, the back key or pause.
     */
    private NumberMenu           numberMenu                = null;

    /**
     * Number panel for input style 1, shown persistently beside the board by changeInputStyle.
     */
    private NumberMenu2          numberMenu2;

    /**
     * Congratulation view that the CONG_GAME_ANI animation shows and then hides again after its
     * delay.
     */
    private View                 puzzleComplView;

    // 游戏结束后图标条
    private View                 lastGameTools;

    private View                 continueView;

    private View                 replayView;

    private View                 backView;

    /**
     * Replaced by createAndokuPuzzle; it is null only when the requested id has no row, and the
     * activity is then finishing.
     */
    SudokuPuzzle                 puzzle                    = null;

    // 游戏主计时
    private Timer                timer;

    // 数据库
    private SudokuDatabase       sudokuDatabase;

    // PopupWindow
    private TextView                 mButtonClose;
    /**
     * Popup items; onPopupItemClickListener tells them apart by comparing the clicked view with
     * these fields.
     */
    private TextView                 mButtonPause;
    private TextView                 mButtonResume;
    private TextView                 mButtonHelp;
    private TextView                 mButtonCheck;
    private TextView                 mButtonEliminate;
    private TextView                 mButtonReset;
    private TextView                 mButtonRedo;
    private TextView                 mButtonInput;
    
    /**
     * Slide-in animations for the toolbar swap, loaded on first use and then reused.
     */
    private Animation leftInAni;
    private Animation rightInAni;

    /**
     * Built once in setupPopup and dismissed in onDestroy.
     */
    private PopupWindow            mPopupWindow;

    /**
     * Alternates on every show or dismiss: when true, the next showPopup opens the window; when
     * false, it dismisses it. Trace: it starts true, so the first tap shows the popup and flips it
     * to false, and the next tap dismisses it and flips it back to true.
     */
    private boolean                blPopupWindowShow         = true;

    /**
     * Cached by showViewWithAnimation so each animation resource is inflated at most once.
     */
    private Animation              startGameAni              = null;

    private Animation              nextGameAni               = null;

    private Animation              congGameAni               = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        
        Util.setFullscreenMode(this);
        
        super.onCreate(savedInstanceState);
        
        // 建立弹出菜单，加快速度
        setupPopup();

        // The database must exist before initSudokuModelParams, which queries it for the id, type,
        // difficulty and counts.
        sudokuDatabase = new SudokuDatabase(this);
        initSudokuModelParams();
        // The layout has to be set before init, which finds every view by id.
        setContentView(R.layout.sudoku_game);
        AdmobUtils.initAdmob(this, true);
        
        init();
        // A null puzzle means createAndokuPuzzle already called finish, so setup stops here rather
        // than dereferencing it.
        if (puzzle == null)
        {
            return;
        }
        
        // "replay" clears the board and then falls through to startGame. "view", or any already
        // solved puzzle, opens read-only and returns. "continue", "resume" and other values go
        // straight to startGame.
        String style = getIntent().getStringExtra("style");
        
        if (style.equalsIgnoreCase("replay"))
        {
            resetPuzzle();// 重新开始游戏
        }
        else if (style.equalsIgnoreCase("view") || puzzle.isSolved())
        {
            visitGame();// 查看游戏
            return;
        }
        else if (style.equalsIgnoreCase("continue"))
        {
            // 继续上盘游戏，不需要处理。
        }
        startGame();// 开始游戏
        // The help screen opens on top only after the game has started, and only when both
        // preference flags allow it.
        Context context = getApplicationContext();

        // 安装程序后第一次进入，显示帮助界面
        if (SudokuPrefHelper.isNewInstalled(context) && SudokuPrefHelper.isDisplayHelp(context))
        {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
        }
    }

	/**
	 * For every style except "resume", the id, type and difficulty come from the intent with the
	 * defaults 1, 0 and 1. "resume" uses the most recently modified row, and if that row has no
	 * type and level, the fields keep their prior values.
	 */
	private void initSudokuModelParams()
    {
        if (!getIntent().getStringExtra("style").equalsIgnoreCase("resume"))
        {
            sudokuId = getIntent().getIntExtra("id", 1);
            type = getIntent().getIntExtra("type", 0);
            difficulty = getIntent().getIntExtra("difficulty", 1);
        }
        else
        {
            //获取最新修改的一个id尝试是否可以恢复
            sudokuId = sudokuDatabase.getLastModifiedId();
            int[] typeAndLevel = sudokuDatabase.getTypeAndLevel(sudokuId);
            if (typeAndLevel != null)
            {
                type = typeAndLevel[0];
                difficulty = typeAndLevel[1];
            }
        }
        // The count and max id feed the title and the wrap in nextGame; a null result leaves the
        // defaults of 100 and 5000.
        int[] countAndMaxId = sudokuDatabase.getCountAndMaxIdByDifficulty(type, difficulty);
        if (countAndMaxId != null)
        {
            levelCount = countAndMaxId[0];
            maxSudokuId = countAndMaxId[1];
        }

    }

    /**
     * Paused: a finger lift toggles the popup. Over: touches are ignored and false is returned.
     * Open number menu: a lift only closes it. Otherwise the touch selects a board cell.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean superEvent = false;
        // 游戏已结束 或 游戏暂停
        if (gameState == GAME_STATE_PAUSE || gameState == GAME_STATE_OVER)
        {
            if (event.getAction() == MotionEvent.ACTION_UP
                    && gameState != GAME_STATE_OVER)
            {
                showPopup(toolsImageView);
                blPopupWindowShow = !blPopupWindowShow;
            }
        }
        else if (numberMenu.getVisibility() == View.VISIBLE
                && event.getAction() == MotionEvent.ACTION_UP)
        {
            numberMenu.setVisibility(View.GONE);
        }
        else
        {
        	//以上两种模式为特殊情况 直接处理   其他情况当做正常处理
            sudokuGameView.getLocationOnScreen(sudokuViewScreenLocation);

            // Subtracts the board's on-screen origin so x and y are measured from the board's
            // top-left corner.
            final float x = event.getX() - sudokuViewScreenLocation[0];
            final float y = event.getY() - sudokuViewScreenLocation[1];
            final GridCell pos = sudokuGameView.getGridCellAt(x, y, 0.5f);
            // Selection and highlighting run for every action, including down and move, so the
            // mark follows the finger; touches off the board select nothing.
            if (pos != null)
            {
            	//标记选中的格子
                sudokuGameView.markGridCell(pos);
                //改变numberMenu面板值
                refreshNumberMenu();
                //如果当前值只存在一个值时高亮
                highlightDigit();
                //预设值不能修改。直接退出
                if (puzzle.isClue(pos.row, pos.col))
                {
                    // Clue cells can be selected and highlighted, but the number board does not
                    // open and the event goes no further.
                    return superEvent;
                }
                // The number board opens only on a finger lift, not on press or move.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    showNumberBoard();
                }
                sudokuGameView.postInvalidate();
            }
            // Reached only in this branch; in the paused, over and menu-closing branches the
            // method returns false without calling super.
            superEvent = super.onTouchEvent(event);
        }

        return superEvent;
    }

    /**
     * 显示选定 真实值 对应的高亮
     */
    private void highlightDigit()
    {
        IntArray ins = sudokuGameView.getCurrentCellValue();

        // Highlighting runs only for a cell holding exactly one value; a cell with no value or
        // several values leaves the current highlight unchanged.
        if (ins != null && ins.getSize() == 1)
        {
            int value = ins.getOnlyValue();
            sudokuGameView.highlightGridCell(value);
        }
    }

    /**
     * The order matters. The menus need sudokuGameView before they are wired, and the toolbars
     * must exist before makeToolBarVisible. The timer is created after the puzzle loads, so the
     * writeSudokuInfo call inside createAndokuPuzzle finds timer null and leaves the time label
     * blank.
     */
    private void init()
    {
        // 初始化游戏视图,数独视图,选择数字,动画视图
        sudokuGameView = (SudokuGameView) findViewById(R.id.viewPuzzle);
        numberMenu = (NumberMenu) findViewById(R.id.numbermenu);

        numberMenu.setSudokuGameView(sudokuGameView);

        numberMenu2 = (NumberMenu2) findViewById(R.id.numbermenu2);
        numberMenu2.setSudokuGameView(sudokuGameView);
        puzzleComplView = findViewById(R.id.aniView);

        // 初始化信息面板，时间，提示等信息
        initSudokuInfoView();

        // 初始化普通输入法工具条
        initNormalToolbar();

        // 初始化NoteToolbar输入法
        initNoteToolbar();

        // 设置toolbar可视状态
        makeToolBarVisible();

        // 初始化游戏结束后的界面与事件
        initLastGameTools();
        initGameBar();
        // 创建游戏
        createAndokuPuzzle(sudokuId);

        // 为游戏计时
        initTimer();
    }

    /**
     * 初始化编辑视图
     */
    private void initNoteToolbar()
    {
        // The note toolbar gets this activity and the board view, so its buttons can act on both.
        noteToolbar = (NoteToolbar) findViewById(R.id.toolbar_note);
        noteToolbar.initNoteToolbar(this, sudokuGameView);
    }

    private void initNormalToolbar()
    {
        normalToolbar = (NormalToolbar) findViewById(R.id.toolbar);
        // The classic toolbar is wired the same way; its eliminateView is later cast to
        // ImageButton to swap the elimination icon.
        normalToolbar.initToolbar(this, sudokuGameView);
    }

    private void makeToolBarVisible()
    {
        // The no-argument form swaps toolbars without animation and is used at startup and in
        // startGame.
        makeToolBarVisible(false);
    }

    /**
     * 切换toolbar。
     */
    private void makeToolBarVisible(boolean blAnimation)
    {
        // Preference values other than 1 and 2 change no visibility.
        int toolbarStyle = SudokuPrefHelper.getToolbarStyle(getApplicationContext());
        if (toolbarStyle == TOOLBAR_CLASSIC)
        {
            // numberMenu2 is left as changeInputStyle set it, since the classic toolbar works with
            // either input style.
            normalToolbar.setVisibility(View.VISIBLE);
            if (blAnimation)
            {
                changeToolbarWithAnimation(normalToolbar);
            }
            noteToolbar.setVisibility(View.GONE);
            sudokuGameView.setToolbarStyle(toolbarStyle);
        }
        else if (toolbarStyle == TOOLBAR_RINGBOARD)
        {
            // 强制切换到简洁输入模式
            SudokuPrefHelper.setInputStyle(getApplicationContext(), "1");
            // The ring toolbar forces input style 1, and changeInputStyle applies its board
            // margins and panel before the toolbars swap.
            changeInputStyle();
            normalToolbar.setVisibility(View.GONE);
            noteToolbar.setVisibility(View.VISIBLE);
            if (blAnimation)
            {
                changeToolbarWithAnimation(noteToolbar);
            }
            numberMenu2.setVisibility(View.VISIBLE);
            sudokuGameView.setToolbarStyle(toolbarStyle);
        }

    }

    private void initGameBar()
    {
        lastGameTools = findViewById(R.id.lastGameTools);
    }

    private void initTimer()
    {
        // Whenever Timer runs this callback, the time label is refreshed through updateTimer with
        // the timer's elapsed time.
        timer = new Timer(new Runnable()
        {
            @Override
            public void run()
            {
                updateTimer(timer.getTime());
            }
        });
    }

    /**
     * 设置标题工具视图，主要是初始化TextView和按钮视图
     */
    private void initSudokuInfoView()
    {
        // The hint, time and title labels all live inside the sudokuinfo panel, so they are found
        // relative to it.
        View panel = findViewById(R.id.sudokuinfo);
        txtViewHint = (TextView) panel.findViewById(R.id.txtViewHint);
        txtViewTimer = (TextView) panel.findViewById(R.id.txtViewTime);
        txtViewInfo = (TextView) panel.findViewById(R.id.txtViewInfo);

        backImageView = panel.findViewById(R.id.ImageViewBack);

        backImageView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Leaving through finish lets onPause stop the timer and autosave a game that is
                // still in progress.
                finish();
            }
        });

        toolsImageView = panel.findViewById(R.id.ImageViewTools);
        // 弹出设置菜单的监听事件
        toolsImageView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Once the game is over, the tools icon does nothing, so pause, help and check
                // cannot run on a finished board.
                if (gameState != GAME_STATE_OVER)
                {
                    showPopup(v);
                    blPopupWindowShow = !blPopupWindowShow;
                }
            }
        });
    }

    /**
     * 初始化最后游戏的视图
     */
    private void initLastGameTools()
    {
        backView = findViewById(R.id.btnBack);
        // The end-of-game buttons check sudokuGameView, so a click before init completes does
        // nothing.
        backView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (sudokuGameView != null)
                {
                    finish();
                }
            }
        });
        continueView = findViewById(R.id.btnContinue);
        continueView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (sudokuGameView != null)
                {
                    // Continue restarts play on the same unsolved puzzle; changeLastBarStyle hides
                    // this button when the puzzle is solved.
                    startGame();
                }
            }
        });
        replayView = findViewById(R.id.btnAgain);
        replayView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (sudokuGameView != null)
                {
                    // Replay wipes the player's answers and starts the same puzzle from zero time.
                    resetPuzzle();
                }
            }
        });
    }

    private void nextGame()
    {
        if (sudokuGameView != null)
        {

            // The id wraps at the end of its range. With maxSudokuId 5000 and levelCount 100, id
            // 5000 becomes 5001, which is over the max, so it is set to 5000 - 100 + 1 = 4901.
            sudokuId = sudokuId + 1;
            if (sudokuId > maxSudokuId)
            {
                sudokuId = maxSudokuId - levelCount + 1;
            }
            // When the next id has no row, the puzzle is null and the activity is finishing, so
            // the method stops.
            createAndokuPuzzle(sudokuId);// 获取下一个谜题
            if (puzzle == null)
            {
                return;
            }

            // The saved time is loaded but the timer is not started; the caller then runs
            // startGame or visitGame to choose play or view.
            timer.setTime(puzzle.getTimer());

            // Rewritten here because createAndokuPuzzle wrote the info before the timer held the
            // new puzzle's saved time.
            writeSudokuInfo();
            sudokuGameView.invalidate();
        }
    }

    public void refreshNumberMenu()
    {
        // Only the panel matching the current input style (1 for numberMenu2, 2 for numberMenu) is
        // refreshed; other values refresh neither.
        int style = SudokuPrefHelper.getInputStyle(getApplicationContext());
        if (style == 1)
        {
            numberMenu2.refreshNumberButton();
        }
        else if (style == 2)
        {
            numberMenu.refreshNumberButton();
        }
    }

    public void startGame()
    {
        if (sudokuGameView != null)
        {
            // Elimination is switched off and its icon reset at the start of each game, even when
            // it was on before.
            isEliminateOn = false;
            ((ImageButton) normalToolbar.eliminateView).setImageResource(R.drawable.eliminate_off);
            // 如果游戏曾经eli过，默认则不消耗，
            isRunEliminate = puzzle.isEliminate();
            // 如果游戏最快时间记录存在就记录到hadSolved，完成时则不再增加金币
            hadSolved = puzzle.getBestTimer() > 0;
            // The end-of-game bar is hidden while playing; visitGame shows it again.
            lastGameTools.setVisibility(View.GONE);
            /**
             * 结束菜单
             */
            changeLastBarStyle();
            // 游戏开始时，决定使用那种编辑模式
            changeInputStyle();

            makeToolBarVisible();
            // Set after the toolbars and input style are in place, so a touch arriving now meets a
            // board ready for play.
            gameState = GAME_STATE_PLAYING;

            sudokuGameView.setPreview(true);

            if (puzzle.getCreated() <= 0)
            {
                puzzle.setCreated(System.currentTimeMillis());
            }
            else
            {
                puzzle.setCreated(-1);
            }
            // The timer resumes from the puzzle's stored time, so a continued game keeps counting
            // from where it was saved.
            timer.setTime(puzzle.getTimer());
            timer.start();
        }
        showViewWithAnimation(sudokuGameView, START_GAME_ANI);

    }

    public void visitGame()
    {
        // Read-only mode: the over state makes touches, the tools icon and the menu key do
        // nothing, and the timer shows the saved time without running.
        gameState = GAME_STATE_OVER;
        sudokuGameView.setPreview(false);
        timer.setTime(puzzle.getTimer());

        changeLastBarStyle();
        normalToolbar.setVisibility(View.GONE);
        noteToolbar.setVisibility(View.GONE);
        lastGameTools.setVisibility(View.VISIBLE);

        // The message shows the best time and best score recorded for this puzzle, as HTML.
        String content = getString(R.string.message_lasetgame_view,
                DateUtil.formatTime(puzzle.getBestTimer()),
                ScoreUtil.getBestScoreByPuzzle(puzzle));
        ((TextView) lastGameTools.findViewById(R.id.gameInfo)).setText(Html.fromHtml(content));
        // Both number menus are hidden so no input is offered on a finished board.
        numberMenu2.setVisibility(View.GONE);
        numberMenu.setVisibility(View.GONE);
        showViewWithAnimation(sudokuGameView, START_GAME_ANI);
    }

    private void changeToolbarWithAnimation(View v)
    {
        // The classic toolbar slides in from the left and the note toolbar from the right.
        if (v instanceof NormalToolbar)
        {
            if (leftInAni == null)
            {
                leftInAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in);
            }
            v.startAnimation(leftInAni);
        }
        else
        {
            if (rightInAni == null)
            {
                rightInAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_in);
            }
            v.startAnimation(rightInAni);
        }
    }

    private void showViewWithAnimation(final View v, int type)
    {
        if (type == START_GAME_ANI)
        {
            if (startGameAni == null)
            {
                startGameAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.game_start_enter);
            }
            v.startAnimation(startGameAni);

        }
        else if (type == NEXT_GAME_ANI)
        {
            if (nextGameAni == null)
            {
                nextGameAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.game_next_enter);
            }
            v.startAnimation(nextGameAni);
        }
        else if (type == CONG_GAME_ANI)
        {

            if (congGameAni == null)
            {
                congGameAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cong_zoom_enter);
            }
            v.startAnimation(congGameAni);

            // The listener is replaced on each call because the cached animation is shared; this
            // binds the callbacks to the view passed now.
            congGameAni.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    // The congratulation view stays hidden between runs and becomes visible only
                    // as the animation starts.
                    v.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // After the zoom ends there is an 800 ms pause, then the next-game dialog
                    // opens and the view hides; onPrepareDialog fills in this game's numbers.
                    v.postDelayed(new Runnable()
                    {
                        public void run()
                        {

                            showDialog(NEXT_GAME_DIALOG);
                            v.setVisibility(View.GONE);
                        }
                    }, 800);
                }
            });

        }
    }

    /**
     * 切换标题工具的风格,游戏结束后
     */
    private void changeLastBarStyle()
    {
        // Back and replay always show; continue appears only for an unsolved puzzle, since a
        // solved one has nothing to continue.
        if (puzzle.isSolved())
        {
            backView.setVisibility(View.VISIBLE);
            continueView.setVisibility(View.GONE);
            replayView.setVisibility(View.VISIBLE);
        }
        else
        {
            backView.setVisibility(View.VISIBLE);
            continueView.setVisibility(View.VISIBLE);
            replayView.setVisibility(View.VISIBLE);
        }
    }

    public void changeInputStyle()
    {
        Context context = getApplicationContext();
        // Style 1 gives small margins and centers the board, leaving room for numberMenu2. Any
        // other style splits 76 dp of margin, half above and half below the board, and hides
        // numberMenu2.
        if (SudokuPrefHelper.getInputStyle(getApplicationContext()) == 1)
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sudokuGameView.getLayoutParams();
            layoutParams.setMargins(2, 4, 2, 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            sudokuGameView.setLayoutParams(layoutParams);

            numberMenu2.setVisibility(View.VISIBLE);
        }
        else
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sudokuGameView.getLayoutParams();
            int boardSpace = ScreenUtil.dip2px(context, 76);
            layoutParams.setMargins(2, boardSpace / 2, 2, boardSpace / 2);
            sudokuGameView.setLayoutParams(layoutParams);

            numberMenu2.setVisibility(View.GONE);
        }
        // The overlay menu is always closed on a style change so it cannot stay open over the new
        // layout.
        numberMenu.setVisibility(View.GONE);
        sudokuGameView.invalidate();

    }

    /**
     * 写游戏的信息，如时间，提示，名称
     */
    private void writeSudokuInfo()
    {
        // The hint label shows the player's coin balance, which the paid actions use up.
        int score = SudokuPrefHelper.getScore(getApplicationContext());
        txtViewHint.setText(score + "");
        setTopBarTitle();
        // No timer, or zero elapsed time, gives a blank label rather than a zero time.
        if (timer != null && timer.getTime() > 0)
        {
            updateTimer(timer.getTime());
        }
        else
        {
            txtViewTimer.setText("");
        }
    }

    private void setTopBarTitle()
    {
        // Type codes 0, 1, 6, 4, 3 and 7 add a name; any other code adds none. Example: type 1,
        // difficulty 2 and pid 37 of 100 give the title text, then the X name, "~", the medium
        // label and "(37/100)".
        String pid = puzzle.getPid() + "";
        StringBuilder strBuilder = new StringBuilder(getString(R.string.info_puzzle_title));

        if (type == 0) // 数独类型
        {
            strBuilder.append(getString(R.string.name_sudoku_standard));
        }
        else if (1 == type)
        {
            strBuilder.append(getString(R.string.name_sudoku_standard_x));
        }
        else if (6 == type)
        {
            strBuilder.append(getString(R.string.name_sudoku_standard_percent));
        }
        else if (4 == type)
        {
            strBuilder.append(getString(R.string.name_sudoku_squiggly_x));
        }
        else if (3 == type)
        {
            strBuilder.append(getString(R.string.name_sudoku_squiggly));
        }
        else if (7 == type)
        {
            strBuilder.append(getString(R.string.name_sudoku_squiggly_percent));
        }
        strBuilder.append("~").append(getStringByDifficulty())
                .append("(").append(pid).append("/").append(levelCount).append(")");
        txtViewInfo.setText(strBuilder.toString());
    }

    private void createAndokuPuzzle(int id)
    {
        // The old puzzle is cleared and dropped before the next is loaded, so the view never holds
        // two puzzles.
        if (puzzle != null)
        {
            puzzle.clear();
            puzzle = null;
        }
        puzzle = sudokuDatabase.getSudoku(id);
        // The view is given the result even when it is null, before the null check.
        sudokuGameView.setPuzzle(puzzle);
        // Without a row for the id there is nothing to show, so the screen closes.
        if (puzzle != null)
        {
            puzzle.invalidateSolved();
            writeSudokuInfo();
        }
        else
        {
            finish();
        }
    }

    /**
     * 游戏胜利！！！，游戏完成时调用
     */
    public void solveGame()
    {
        // The modified time and elapsed time are stored on the puzzle before solveSudoku writes
        // it.
        long nowTime = System.currentTimeMillis();
        puzzle.setModified(nowTime);
        puzzle.setTimer(timer.getTime());
        sudokuDatabase.solveSudoku(puzzle);

        // The over state is set before coins are awarded, so the tools icon and touches stop
        // working right away.
        gameState = GAME_STATE_OVER; // 游戏已结束
        timer.stop();

        Context context = getApplicationContext();

        // Coins are added only on the first solve, when startGame found no best time. Example:
        // difficulty 3 with 20 coins gives 27.
        if (!hadSolved)
        {
            int score = SudokuPrefHelper.getScore(context);
            SudokuPrefHelper.setScore(context, score + getScore());
        }

        writeSudokuInfo();
        // Highlights, history and the cell mark are cleared so the finished board shows no
        // selection.
        sudokuGameView.clearHighlightGridCell();

        sudokuGameView.clearHistory();// 游戏完成后撤消history
        sudokuGameView.removeMarkedCell();
        // The congratulation animation, through its end listener, leads to the next-game dialog.
        showViewWithAnimation(puzzleComplView, CONG_GAME_ANI);
    }

    public void hideNumberBoard()
    {
        numberMenu.close();
    }

    public void showNumberBoard()
    {
        // 如果不是经典模式则不显示
        if (SudokuPrefHelper.getInputStyle(getApplicationContext()) == 2)
        {
            numberMenu.open();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
        boolean superEvent = false;
        // Back first closes an open number menu; only when it is closed does back reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && numberMenu.getVisibility() == View.VISIBLE)
        {
            hideNumberBoard();
        }
        else
        {
            superEvent = super.onKeyDown(keyCode, msg);
        }
        return superEvent;
    }

    public void showCommitDialog()
    {
        showDialog(COMMIT_VALUE_DIALOG);
    }

    /**
     * Managed dialogs are built once per id and cached by Activity, so each listener keeps its own
     * dialog through the final local variable.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
            case RESET_GAME_DIALOG:
                final CommonDialog dlg1 = new CommonDialog(this, R.layout.resett_dialog);
                dlg1.findViewById(R.id.btnOne).setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // Confirming a reset restarts the puzzle and closes the dialog; the second
                        // button only closes it.
                        resetPuzzle();
                        dlg1.dismiss();

                    }
                });
                dlg1.findViewById(R.id.btnTwo).setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        dlg1.dismiss();
                    }
                });
                dialog = dlg1;
                break;
            case NEXT_GAME_DIALOG:
                final CommonDialog dlg = new CommonDialog(this, R.layout.common_dialog);
                dlg.findViewById(R.id.btnOne).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The first button replays the same puzzle.
                        resetPuzzle();
                        dlg.dismiss();
                    }
                });

                dlg.findViewById(R.id.btnTwo).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 下一个谜题
                        nextGame();
                        // When the next puzzle is already solved, it opens read-only with a toast;
                        // otherwise play starts on it.
                        if (puzzle.isSolved())
                        {
                            visitGame();
                            String message = getString(R.string.message_congrats2);
                            Toast.makeText(getApplicationContext(), Html.fromHtml(message), Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            startGame();
                        }
                        // The next-game animation replaces the start animation that startGame or
                        // visitGame just began on the same view.
                        showViewWithAnimation(sudokuGameView, NEXT_GAME_ANI);
                        dlg.dismiss();
                    }
                });

                dlg.findViewById(R.id.btnThree).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Score submission leaves the dialog open, so the player can still choose
                        // replay or next.
                        submitScore();
                    }
                });
                dialog = dlg;
                break;
            case COMMIT_VALUE_DIALOG:
                final CommonDialog dlg3 = new CommonDialog(this, R.layout.commit_dialog);
                dialog = dlg3;
                dlg3.findViewById(R.id.btnOne).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Confirming writes every pending note value into the board in one step.
                        sudokuGameView.commitAllNoteValue();
                        dlg3.dismiss();
                    }
                });
                dlg3.findViewById(R.id.btnTwo).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dlg3.dismiss(); // 不提交点击什么都不作。
                    }
                });

                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        switch (id)
        {
            case NEXT_GAME_DIALOG: // 完成弹出对话框
                CommonDialog dlg = (CommonDialog) dialog;
                // Rebuilt on each show with this game's time, the coins from getScore and the
                // score from ScoreUtil, because the cached dialog would otherwise keep old
                // numbers.
                String message = new StringBuilder(getString(R.string.message_congrats))
                        .append(getString(R.string.message_details,
                                DateUtil.formatTime(puzzle.getTimer()),
                                getScore(),
                                ScoreUtil.getScoreByPuzzle(puzzle))).toString();
                dlg.setMessage(Html.fromHtml(message));

                break;
            default:

        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // A game in progress or paused is saved; a finished game was already saved by solveGame,
        // so only its timer stops. With no state set, only the screen flag is cleared.
        if (gameState == GAME_STATE_PLAYING || gameState == GAME_STATE_PAUSE)
        {
            timer.stop();
            autoSavePuzzle();
        }
        else if (gameState == GAME_STATE_OVER)
        {
            timer.stop();
        }
        setKeepScreenOn(false);
    }

    /**
     * 自动保存谜题
     */
    private void autoSavePuzzle()
    {
        long nowTime = System.currentTimeMillis();
        // The modified time is refreshed; the "resume" path starts from getLastModifiedId.
        puzzle.setModified(nowTime);
        puzzle.setTimer(timer.getTime());
        sudokuDatabase.updateSudoku(puzzle);
    }

    private void updateEliminate()
    {
        // The flag is saved to the database, so startGame reads it back through puzzle.isEliminate
        // and later uses stay free.
        isRunEliminate = true;
        puzzle.setEliminate(isRunEliminate);
        sudokuDatabase.updateEliminate(puzzle);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Only a running game restarts its timer; a paused or finished game keeps the timer
        // stopped.
        if (gameState == GAME_STATE_PLAYING)
        {
            setKeepScreenOn(true);
            timer.start();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The database, view, popup, puzzle and timer are each released only when they were
        // created, since setup may have stopped early.
        super.onDestroy();
        if (sudokuDatabase != null)
        {
            sudokuDatabase.close();
        }
        if (sudokuGameView != null)
        {
            sudokuGameView.clearMemory(); // 消除一些循环引用
        }
        if (mPopupWindow != null)
        {
            mPopupWindow.dismiss();
        }
        if (puzzle != null)
        {
            puzzle.clear();
        }
        if (timer != null)
        {
            timer.stop();
        }
    }

    private void pauseResumeGame()
    {
        // The new gameState follows whatever isPaused reports after setPaused, so this one method
        // serves both the pause and resume items.
        sudokuGameView.setPaused();
        if (sudokuGameView.isPaused())
        {
            // 暂停
            gameState = GAME_STATE_PAUSE;
            // Pausing also closes the overlay menu and stops the timer, so elapsed time excludes
            // the pause.
            hideNumberBoard();
            timer.stop();
        }
        else
        {
            // 恢复
            gameState = GAME_STATE_PLAYING;
            timer.start();
        }
    }

    /**
     * 消除候选数
     */
    public void eliminateValues()
    {
        Context context = getApplicationContext();
        int score = SudokuPrefHelper.getScore(context);
        // 第一次大于零就可以使用，不能的话则提醒
        // 曾经eli过则免费
        if ((sudokuGameView != null && score > 0) || isRunEliminate)
        {
            // Each call flips the mode; switching on computes eliminations in the view, switching
            // off clears them and resets the icon.
            isEliminateOn = !isEliminateOn;
            if (isEliminateOn)
            {
                ((ImageButton) normalToolbar.eliminateView).setImageResource(R.drawable.eliminate_on);
                sudokuGameView.eliminateValues();
            }
            else
            {
                ((ImageButton) normalToolbar.eliminateView).setImageResource(R.drawable.eliminate_off);
                sudokuGameView.clearEliminateValues();
            }
            // Only the first use on this puzzle costs anything. Example: with 5 coins the first
            // toggle leaves 4 and raises the use count by one; later toggles cost nothing.
            if (!isRunEliminate) // 如果原来没有执行过，执行后立即扣除金币。
            {
                minusScore(context);
                updateEliminate();// 更新
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), getString(R.string.warn_puzzle_hints), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 重新，游戏状态设定
     */
    private void resetPuzzle()
    {
        long nowTime = System.currentTimeMillis();
        // Solved state, timer and use count are cleared, so a replayed puzzle allows five paid
        // uses again.
        puzzle.setSolved(false);// 设置没有完成
        puzzle.setModified(nowTime);
        puzzle.setTimer(0);// 重置游戏时间
        puzzle.setNumber(0);
        puzzle.resetMyAnswer();
        sudokuGameView.clearHistory();

        // startGame runs before the save, so the stored row includes the created time it sets.
        startGame();
        sudokuDatabase.updateSudoku(puzzle);
        sudokuGameView.invalidate();
    }

    /**
     * 显示数据的提示，将正确的结果一一匹配
     */
    public void supportHelp()
    {

        if (sudokuGameView != null)
        {
            Context context = getApplicationContext();
            // isCanHelp shows its own toast when refused, so a refusal needs no handling here.
            if (isCanHelp())
            {
                toolcode = HELP_CODE;
                numberMenu.setVisibility(View.GONE);
                // When the reminder is on, the warning screen must return OK first. Otherwise
                // onActivityResult is called directly with OK, so both paths share one place that
                // inserts the hint and takes the coin.
                if (SudokuPrefHelper.isRemindNextTime(context))
                {
                    Intent intent = new Intent(this, WarnActivity.class);
                    startActivityForResult(intent, 1);
                }
                else
                {
                    onActivityResult(1, Activity.RESULT_OK, null);
                }
            }
        }
    }

    /**
     * 检查当前数独是否正确
     */
    public void checkGame()
    {

        if (sudokuGameView != null)
        {
            Context context = getApplicationContext();
            boolean blNext = isCanHelp();
            if (blNext)
            {
                toolcode = CHECK_CODE;
                numberMenu.setVisibility(View.GONE);
                // With no reminder the check runs here with the same steps as the check branch of
                // onActivityResult.
                if (SudokuPrefHelper.isRemindNextTime(context))
                {
                    Intent intent = new Intent(this, WarnActivity.class);
                    startActivityForResult(intent, CHECK_CODE);
                }
                else
                {
                    sudokuGameView.blCheckAnimation = true;
                    sudokuGameView.invalidate();
                    puzzle.invalidateSolved();
                    minusScore(context);
                }
            }
        }
    }

    /**
     * Keeping the screen on is tied to the board view, so it lasts only while that view is shown.
     */
    private void setKeepScreenOn(boolean blOn)
    {
        sudokuGameView.setKeepScreenOn(blOn);
    }

    public void updateTimer(long time)
    {
        if (txtViewTimer != null)
        {
            txtViewTimer.setText(DateUtil.formatTime(time));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Context context = getApplicationContext();
        // A cancelled warning screen runs neither action and takes no coin.
        if (resultCode == Activity.RESULT_OK)
        {
            if (toolcode == HELP_CODE)
            {
                // A hint costs a coin only when a value was actually inserted; a check is always
                // charged.
                boolean blInsert = sudokuGameView.insertStandardValueToPuzzle();
                if (blInsert)
                {
                    sudokuGameView.setDrawHintAnimation(true);
                    minusScore(context);
                }
            }
            else
            {
                sudokuGameView.blCheckAnimation = true;
                sudokuGameView.invalidate();
                puzzle.invalidateSolved();
                minusScore(context);
            }
        }
    }

    /**
     * Coins for solving: 3 for difficulty 1, 5 for 2, 7 for 3, and 3 for any other value.
     */
    private int getScore()
    {
        int score = 3;
        if (difficulty == 1)
        {

        }
        else if (difficulty == 2)
        {
            score = 5;
        }
        else if (difficulty == 3)
        {
            score = 7;
        }
        return score;
    }

    private String getStringByDifficulty()
    {
        // Unknown difficulties are shown with the easy label.
        return (difficulty == 1) ? getString(R.string.sudoku_difficulty_easy)
                : (difficulty == 2) ? getString(R.string.sudoku_difficulty_medium)
                        : (difficulty == 3) ? getString(R.string.sudoku_difficulty_hard)
                                : getString(R.string.sudoku_difficulty_easy);
    }

    /**
     * Every difficulty costs 1 coin per paid action.
     */
    private int calcMinusScore()
    {
        if (difficulty == 1)
        {
            return 1;
        }
        else if (difficulty == 2)
        {
            return 1;
        }
        else if (difficulty == 3)
        {
            return 1;
        }
        return 1;
    }

    /**
     * 开始任何操作前，都必须检查金币
     * 
     * @return
     */
    private boolean isCanHelp()
    {
        // Called by supportHelp and checkGame before they set toolcode; the caller goes ahead only
        // on true.
        Context context = getApplicationContext();
        boolean blNext = true;
        int score = SudokuPrefHelper.getScore(context);
        // Blocks paid actions once this puzzle's use count passes 4, so counts 0 to 4 allow five
        // uses. The count rises in minusScore for each hint, each check, and the first elimination.
        // Zero coins takes precedence and shows its own warning.
        if (score <= 0 || puzzle.getNumber() > 4)
        {
            if (score <= 0)
            {
                Toast.makeText(getApplicationContext(), getString(R.string.warn_puzzle_hints), Toast.LENGTH_LONG).show();
                blNext = false;
            }
            else
            {
                Toast.makeText(getApplicationContext(), R.string.toast_help_runout, Toast.LENGTH_LONG).show();
                // 本局的提示次数已用完
                blNext = false;

            }
        }
        return blNext;
    }

    /**
     * 1,判断是不是可以使用消除自动保存, 2 使用了提示,检查
     */
    private void minusScore(Context context)
    {
        // The use count and the coin balance change together. Example: 10 coins and count 2 become
        // 9 coins and count 3, and the hint label is refreshed at once.
        int number = puzzle.getNumber();
        puzzle.setNumber(number + 1);
        int score = SudokuPrefHelper.getScore(context);
        int minusScores = calcMinusScore();
        SudokuPrefHelper.setScore(context, (score - minusScores));
        writeSudokuInfo();
    }

    private void setupPopup()
    {
        Context context = getApplicationContext();
        // Inflated with the application context and no parent view, once in onCreate before the
        // content view is set.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.tools_popup_menu, null);

        mPopupWindow = new PopupWindow(popupView);
        mPopupWindow.setAnimationStyle(R.style.NewDrawerPopupAnimation);
        // Outside touches can close the popup; the size is fixed at 250 by 144 dp.
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setWidth(ScreenUtil.dip2px(context, 250));
        mPopupWindow.setHeight(ScreenUtil.dip2px(context, 144));

        mButtonClose = (TextView) popupView.findViewById(R.id.game_menu_close);
        mButtonPause = (TextView) popupView.findViewById(R.id.game_menu_pause);
        mButtonResume = (TextView) popupView.findViewById(R.id.game_menu_resume);
        mButtonReset = (TextView) popupView.findViewById(R.id.game_menu_reset);
        mButtonRedo = (TextView) popupView.findViewById(R.id.game_menu_redo);
        mButtonCheck = (TextView) popupView.findViewById(R.id.game_menu_check);
        mButtonHelp = (TextView) popupView.findViewById(R.id.game_menu_help);
        mButtonEliminate = (TextView) popupView.findViewById(R.id.game_menu_eliminate);
        mButtonInput = (TextView) popupView.findViewById(R.id.game_menu_input);

        // One shared listener handles every item.
        mButtonPause.setOnClickListener(onPopupItemClickListener);
        mButtonResume.setOnClickListener(onPopupItemClickListener);
        mButtonReset.setOnClickListener(onPopupItemClickListener);
        mButtonRedo.setOnClickListener(onPopupItemClickListener);
        mButtonClose.setOnClickListener(onPopupItemClickListener);
        mButtonHelp.setOnClickListener(onPopupItemClickListener);
        mButtonCheck.setOnClickListener(onPopupItemClickListener);
        mButtonEliminate.setOnClickListener(onPopupItemClickListener);
        mButtonInput.setOnClickListener(onPopupItemClickListener);
    }

    private void showPopup(View v)
    {
        if (!blPopupWindowShow)
        {
            mPopupWindow.dismiss();
        }
        else
        {

            Context context = getApplicationContext();

            // 设置按钮的样式。显示与隐藏
            setMenuButtonVisible();
            // The popup is placed 62 dp from the left edge and 10 dp below the anchor's vertical
            // middle; getTop is relative to the anchor's parent.
            mPopupWindow.showAtLocation(v,
                    Gravity.NO_GRAVITY,
                    ScreenUtil.dip2px(context, 62),
                    v.getTop() + v.getHeight() / 2 + ScreenUtil.dip2px(context, 10));
        }
    }

    private void setMenuButtonVisible()
    {
        // Exactly one of pause and resume is visible, matching the board's current paused state.
        if (sudokuGameView.isPaused())
        {
            mButtonPause.setVisibility(View.GONE);
            mButtonResume.setVisibility(View.VISIBLE);
        }
        else
        {
            mButtonPause.setVisibility(View.VISIBLE);
            mButtonResume.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener onPopupItemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) // 处理事件
        {
            // Every item except redo toggles the show flag and dismisses the popup, keeping the
            // flag in step with the window.
            if (v == mButtonEliminate)
            {
                eliminateValues();
                blPopupWindowShow = !blPopupWindowShow;
                mPopupWindow.dismiss();
            }
            else if (v == mButtonReset)
            { // 重设工具
                showDialog(RESET_GAME_DIALOG);
                blPopupWindowShow = !blPopupWindowShow;
                mPopupWindow.dismiss();

            }
            else if (v == mButtonCheck)
            {
                checkGame();
                blPopupWindowShow = !blPopupWindowShow;
                mPopupWindow.dismiss();
            }
            else if (v == mButtonPause)
            {
                pauseResumeGame();
                blPopupWindowShow = !blPopupWindowShow;
                mPopupWindow.dismiss();
            }
            else if (v == mButtonResume)
            {
                pauseResumeGame();
                blPopupWindowShow = !blPopupWindowShow;
                mPopupWindow.dismiss();
            }
            else if (v == mButtonHelp)
            {
                supportHelp();
                blPopupWindowShow = !blPopupWindowShow;
                mPopupWindow.dismiss();
            }
            else if (v == mButtonInput)
            {
                // The input item swaps to whichever toolbar is hidden, saves that choice, and
                // animates the swap.
                if (normalToolbar.getVisibility() == View.VISIBLE)
                {
                    SudokuPrefHelper.setToolbarStyle(getApplicationContext(), TOOLBAR_RINGBOARD+ "");
                }
                else
                {
                    SudokuPrefHelper.setToolbarStyle(getApplicationContext(), TOOLBAR_CLASSIC + "");
                }
                makeToolBarVisible(true);
                blPopupWindowShow = !blPopupWindowShow;
                mPopupWindow.dismiss();
            }
            else if (v == mButtonRedo)
            {
                // Redo leaves the popup open and the flag unchanged, so it can be pressed more
                // than once.
                sudokuGameView.redoAction();
            }
            else if (v == mButtonClose)
            {
                blPopupWindowShow = !blPopupWindowShow;
                mPopupWindow.dismiss();
            }
        }
    };

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        // The menu key opens the tools popup unless the game is over; returning false keeps the
        // system menu from showing.
        if (toolsImageView != null && gameState != GAME_STATE_OVER)
        {
            showPopup(toolsImageView);
            blPopupWindowShow = !blPopupWindowShow;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The single item gives the options menu content; onMenuOpened replaces it with the popup.
        menu.add("sudoku");
        return super.onCreateOptionsMenu(menu);
    }
    
    private void submitScore()
    {
    	// Submitting the score and opening the leaderboard are both handled by ScoreManager with
    	// this activity.
    	ScoreManager.submitScoreRankThenOpenLeadboardActivity(this);
    }
}
