/*
 * Runs the rolling game on a Screen: update advances the Stick while a run is active and the
 * tutorial is closed, paint draws scrolling scenery, distance signs, the stick, controls and the
 * game-over results, and the touch handlers steer through stick.dir. The constructor builds the
 * buttons, paints and strings, and a looping theme player kept in a static field. Distances are
 * kept in world units and divided by resolution to show metres. The flags initialScreen, press and
 * running decide what is drawn and which touches count.
 */
package telrafen.game.letsroll;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.SensorEvent;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import fenrera.GameView;
import fenrera.LButton;
import fenrera.Line;
import fenrera.Screen;

public class GameScreen extends Screen{

	Paint p = new Paint();
	Paint pDist;
	Paint pSign;
	Paint pAbs55 = new Paint();
	Paint pAbs90b = new Paint();
	Paint pAbs60g = new Paint();
	Paint pTut = new Paint();
	/**
	 * World units per metre; getDist divides by it, and sign spacing multiplies by it.
	 */
	static int resolution = 500;
	static int backColor = Color.parseColor("#A1DEE3");
	int maxSpeed;
	int startX=870, startY=880;
	int tx = 440, t1y=340, t2y=490, t3y=640;
	int butX = 1500, butY = 470,butWid=340;
	Rect bnd = new Rect();
	Stick stick;
	int maxDist;
	/**
	 * Pixel width after which each parallax layer repeats; paint draws each layer at -tmp and
	 * -tmp+ground so the screen stays covered.
	 */
	int ground = 3200;
	/**
	 * Metres between signboards; with resolution 500 a sign stands every 2500 world units.
	 */
	int signDist = 5;
	boolean press;
	boolean initialScreen;
	boolean running = true;
	int buttonSound;
	public static MediaPlayer theme;
	
	
	String tut1;
	String tut2;
	String tut3;
	String start;
	
	
	Bitmap sky;
	Bitmap groundImg = getImage(R.drawable.way_and_grass);
	Bitmap flag = getImage(R.drawable.flag);
	Bitmap tap1 = getImage(R.drawable.tap_gray);
	Bitmap tap2 = getImage(R.drawable.tap_red);
	Bitmap signboard = getImage(R.drawable.distance);
	Bitmap black = getImage(R.drawable.black);
	Bitmap gameOver = getImage(R.drawable.game_over_score2);
	Bitmap tree1 = getImage(R.drawable.tree_and_grass);
	Bitmap tree2 = getImage(R.drawable.tree2);
	Bitmap clouds = getImage(R.drawable.clouds);
	Bitmap help = getImage(R.drawable.help);
	Bitmap sound_off = getImage(R.drawable.sound_off);
	Bitmap friends_distance = getImage(R.drawable.friends_distance);
	Bitmap arrow = getImage(R.drawable.arrow);
	Bitmap m1 = getImage(R.drawable.m1);
	Bitmap m2 = getImage(R.drawable.m2);
	Bitmap m3 = getImage(R.drawable.m3);
	
	LButton restart;
	LButton share;
	LButton sound;
	LButton scoreboard;
	LButton noads;
	
	@Override
	public void onBackPressed() {
		return;
	}
	
	@Override
	public void onPause(){
		if (theme!=null && theme.isPlaying()){
			theme.pause();
		}
	}
	
	@Override
	public void onResume(){
		if (GameView.sound){
			theme.start();
		}
	}
	
	/**
	 * music sets GameView.sound and whether the theme starts at once; _initialScreen shows the
	 * help overlay and also sets press so the "press here" hint appears.
	 */
	protected GameScreen(Activity ctx, boolean music, boolean _initialScreen) {
		super(ctx);
		initialScreen = _initialScreen;
		press = initialScreen;
		createButtons();
		stick = new Stick(this);
		pDist = new Paint();
		pDist.setTextSize(55);
		pSign = new Paint();
		pSign.setTextSize(75);
		pSign.setARGB(255, 255, 255, 255);
		pSign.setTypeface(Typeface.DEFAULT_BOLD);
		
		Typeface abscissa = Typeface.createFromAsset(ctx.getAssets(),"Abscissa_Bold.ttf");
		
		pAbs55.setARGB(255, 255, 255, 255);
		pAbs55.setTextSize(70);
		pAbs55.setAntiAlias(true);
		pAbs55.setTypeface(abscissa);
		pAbs55.setShadowLayer(3, 3, 3, Color.DKGRAY);
		
		pAbs90b.setARGB(255, 40, 145, 211);
		pAbs90b.setTextSize(95);
		pAbs90b.setAntiAlias(true);
		pAbs90b.setTypeface(abscissa);
		
		pAbs60g.setARGB(255, 80, 162, 7);
		pAbs60g.setTextSize(60);
		pAbs60g.setAntiAlias(true);
		pAbs60g.setTypeface(abscissa);

		pTut.setARGB(255, 139, 91, 25);
		pTut.setTextSize(59);
		pTut.setAntiAlias(true);
		pTut.setTypeface(abscissa);
		pTut.setTypeface(Typeface.DEFAULT_BOLD);
		
		// The best-distance label is measured here to centre it on x=250 in paint; textOffset is
		// assigned only here in this class.
		String text = ""+getDist(maxDist)+"m";
		pAbs55.getTextBounds(text, 0, text.length(), bnd);
		textOffset = bnd.width()/2;
		
		
		tut1 = getStr(R.string.tutorial1);
		tut2 = getStr(R.string.tutorial2);
		tut3 = getStr(R.string.tutorial3);
		start = getStr(R.string.start);
		
		// theme is static, so each new screen releases and replaces the player that onPause,
		// onResume and the sound button control.
		if (theme != null)
			theme.release();
		theme = MediaPlayer.create(ctx, R.raw.unicycle);
		theme.setLooping(true);
		// The click sound id is played by the button listeners.
		buttonSound = loadSound(R.raw.button3);
		GameView.sound = music;
		if (music)
			theme.start();
		
	}
	
	
	
	int textOffset;
	
	/**
	 * Truncating integer math comes first, then division by 10.0 gives one decimal: dist 1234
	 * gives 12340/500 = 24, then 2.4 m.
	 */
	public static float getDist(int dist){
		return (float) (dist*10/resolution/10.0);
	}
	
	void createButtons(){
		// Restart hides itself and share, resets the stick through init and turns updates back on.
		restart = new LButton(this, 1370, 545, 200, 200, false, new LButton.OnClickListener() {
			
			@Override
			public void onClick() {
				restart.deactivate();
				share.deactivate();
				stick.init();
				running = true;
			}
		});
		
		share = new LButton(this, 805, 580, 140, 140, false, new LButton.OnClickListener() {
			
			@Override
			public void onClick() {
				playSound(buttonSound);
				String score = ""+getDist(stick.dist)+"m";
				LetsRollActivity.lrAct.shareScore(score);
			}
		});
		
		// Flips the global sound flag and starts or pauses the theme to match it.
		sound = new LButton(this, 1540, 0, 120, 115, true, new LButton.OnClickListener() {
			
			@Override
			public void onClick() {
				GameView.sound = !GameView.sound;
				if (GameView.sound)
					theme.start();
				else
					theme.pause();
				playSound(buttonSound);
			}
		});
		
		scoreboard = new LButton(this, 1690, 0, 120, 115, true, new LButton.OnClickListener() {
			
			@Override
			public void onClick() {
				playSound(buttonSound);
				LetsRollActivity.lrAct.showLeaderBoard();
			}
		});
		
		noads = new LButton(this, 510, 0, 120, 115, true, new LButton.OnClickListener() {
			
			@Override
			public void onClick() {
			}
		});
	}
	
	
	@Override
	protected void update(float dt) {
		// The stick moves only while running and after the tutorial is closed, so the help overlay
		// freezes the scene.
		if (running && !initialScreen)
			stick.update(dt);
		
			
	}

	@Override
	protected void paint(Canvas c) {
		c.drawColor(backColor);
		c.drawBitmap(m1, 105, 0, null);
		c.drawBitmap(m2, 1540, 0, null);
		c.drawBitmap(m3, 1690, 0, null);
		if (!GameView.sound)
			c.drawBitmap(sound_off, 1540, 2, null);
		
		// parallax layers, each scrolled at its own speed and wrapped every "ground" pixels
		float tmp = ((stick.pos.x-stick.offset)/15)%ground;
		// Java's % keeps the sign of the dividend, so adding ground maps tmp into [0, ground); for
		// clouds, pos.x-offset of -150 gives -10, then 3190.
		if (tmp<0)
			tmp+=ground;
		c.drawBitmap(clouds, 0-tmp, 100, null);
		c.drawBitmap(clouds, 0-tmp+ground, 100, null);
		
		tmp = ((stick.pos.x-stick.offset)/7)%ground;
		if (tmp<0)
			tmp+=ground;
		c.drawBitmap(tree2, 0-tmp, 795, null);
		c.drawBitmap(tree2, 0-tmp+ground, 795, null);
		
		
		tmp = ((stick.pos.x-stick.offset)/3)%ground;
		if (tmp<0)
			tmp+=ground;
		c.drawBitmap(tree1, 0-tmp, 720, null);
		c.drawBitmap(tree1, 0-tmp+ground, 720, null);
		
		
		tmp = (stick.pos.x-stick.offset)%ground;
		if (tmp<0)
			tmp+=ground;
		c.drawBitmap(groundImg, 0-tmp, 945, null);
		c.drawBitmap(groundImg, 0-tmp+ground, 945, null);
		
		
		c.save();
		// After this shift, world x equal to stick.pos.x lands at screen x stick.offset.
		c.translate( -stick.pos.x + stick.offset, 0);
		// signMod indexes the last sign at or behind the stick: pos.x 7000 / 2500 = 2, so signs
		// "10m" at x 5000 and "15m" at 7500 are drawn.
		int signMod = (int)(stick.pos.x/(signDist*resolution));
		if (signMod!=-10){
			c.drawBitmap(signboard, signDist*signMod*resolution-150, 815, null);
			c.drawText((signMod*signDist)+"m", signDist*signMod*resolution-70, 900, pAbs55);
		}
		c.drawBitmap(signboard, (signMod+1)*signDist*resolution-150, 815, null);	
		c.drawText(((signMod+1)*signDist)+"m", (signMod+1)*signDist*resolution-70, 900, pAbs55);
		stick.paint(c);
		c.restore();
		
		
		// The hint shows only until the tap button is first pressed.
		if (press && running){
			c.drawText(getStr(R.string.press_here), 1525, 500, pAbs55);
		}
		if (running){
			// dir 0 means the button is not held; while held, the red tap image and the arrow are
			// drawn.
			if (stick.dir==0)
				c.drawBitmap(tap1, butX, butY, null);
			else{
				c.drawBitmap(tap2, butX, butY, null);
				c.drawBitmap(arrow, 770, 790, null);
			}
		}
		
		//пользовательский интерфейс
		
		c.drawText(""+getDist(maxDist)+"m", 250-textOffset, 100, pAbs55);
		
		// Game-over overlay: each number is centred by subtracting half its measured width, the
		// run's distance at x 1155 and the best at 1160.
		if (!running){
			c.drawBitmap(gameOver, -90, 0, null);
			
			String text = ""+getDist(stick.dist)+"m";
			pAbs90b.getTextBounds(text, 0, text.length(), bnd);
			float h = bnd.width()/2;
			c.drawText(text, 1155-h, 635, pAbs90b);
			
			text = ""+getDist(maxDist)+"m";
			pAbs60g.getTextBounds(text, 0, text.length(), bnd);
			h = bnd.width()/2;
			c.drawText(text, 1160-h, 765, pAbs60g);

		}
		// The canvas is already restored, so the flag at maxDist applies the camera shift by hand,
		// drawn 25 px left of that point.
		c.drawBitmap(flag, maxDist-25-stick.pos.x+stick.offset, 750, null);
		
		
		
		if (initialScreen){
			c.drawBitmap(help, 0, 0, null);
			c.drawText(tut1, tx, t1y, pTut);
			c.drawText(tut2, tx, t2y, pTut);
			c.drawText(tut3, tx, t3y, pTut);
			
		
			c.drawText(start, startX, startY, pAbs55);			
		}
		
	}
	
	@Override
	protected void pressed(float x, float y, MotionEvent e) {
		if (initialScreen){
			// A tap in the start region only closes the tutorial and returns, so the same tap
			// never also presses the roll button.
			if (Line.isInside(x, y, 780, 770, 360, 160)){
				initialScreen = false;
				return;
			}
		}
		if (running)
			if (!initialScreen)
				if (Line.isInside(x, y, butX, butY, butWid, butWid)){
					// Holding the tap button sets dir to -1 and hides the hint.
					stick.dir = -1;
					press = false;
					return;
				}
	}

	@Override
	protected void released(float x, float y, MotionEvent e) {
		// Any release, wherever it happens, stops steering.
		stick.dir = 0;
	}

	@Override
	protected void dragged(float x, float y, MotionEvent e) {
		
	}

	@Override
	protected void sensorChanged(SensorEvent event) {
		
	}

	/**
	 * Reads a string resource through the screen's context; paint calls it every frame for the
	 * press-here hint.
	 */
	public String getStr(int resource){
		return ctx.getResources().getText(resource).toString();
	}
	
}
