package telrafen.game.letsroll;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * A stick balanced on a wheel. Gravity tips the lean further the way it leans, holding the tap
 * square (dir -1) pushes it back, and the wheel rolls with the lean. Past fallAngle either way it
 * falls and the run ends.
 */
public class Stick {
	static float gravity = 3f;
	static float push = 3f;
	static float damping = 3f;
	static float rollSpeed = 1500f;
	static float fallAngle = 1f;
	static float startAngle = 0.05f;
	static int groundY = 945;
	static int wheelRadius = 45;
	static int length = 400;

	GameScreen gs;
	/** World position of the wheel's contact point, in base px. */
	PointF pos = new PointF(0, groundY);
	/** Screen x where pos.x is drawn. */
	int offset = 640;
	int dir;
	int dist;
	/** Lean in radians: 0 upright, positive forward (to the right). */
	float angle;
	float angularSpeed;
	Paint pWheel = new Paint();
	Paint pStick = new Paint();

	public Stick(GameScreen gameScreen) {
		gs = gameScreen;
		pWheel.setColor(Color.DKGRAY);
		pWheel.setAntiAlias(true);
		pStick.setARGB(255, 139, 91, 25);
		pStick.setStrokeWidth(22);
		pStick.setStrokeCap(Paint.Cap.ROUND);
		pStick.setAntiAlias(true);
		init();
	}

	public void init() {
		pos.x = 0;
		dist = 0;
		angle = startAngle;
		angularSpeed = 0;
		dir = 0;
	}

	public void update(float dt) {
		angularSpeed += (gravity * Math.sin(angle) + dir * push - damping * angularSpeed) * dt;
		angle += angularSpeed * dt;
		pos.x += rollSpeed * angle * dt;
		dist = (int) pos.x;
		if (Math.abs(angle) > fallAngle) {
			gs.running = false;
			if (dist > gs.maxDist)
				gs.maxDist = dist;
			gs.restart.activate();
			gs.share.activate();
		}
	}

	public void paint(Canvas c) {
		float cy = pos.y - wheelRadius;
		c.drawLine(pos.x, cy, pos.x + length * (float) Math.sin(angle),
				cy - length * (float) Math.cos(angle), pStick);
		c.drawCircle(pos.x, cy, wheelRadius, pWheel);
	}
}
