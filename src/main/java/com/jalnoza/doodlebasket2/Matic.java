/*
 * Stateless 2D geometry helpers working on MPoint values or raw float coordinates: the foot of a
 * perpendicular, an inclusive box test, distance, rotation, segment intersection,
 * point-in-polygon, the angle of a vector and the next power of two. MVector is only a
 * start-to-end displacement used by angleVector.
 */
package com.jalnoza.doodlebasket2;

public class Matic  {
	public static class MPoint {
		public float x, y;

		public MPoint(float x, float y) {
			this.x = x; this.y = y;
		}
	}
	
	public static class MVector {
		public float dx, dy;

		public MVector(float sx, float sy, float ex, float ey) {
			dx = ex - sx;
			dy = ey - sy;
		}
	}

	/**
	 * Returns the foot of the perpendicular from c onto line ab. d is c shifted by a vector at
	 * right angles to ab, and n is where line cd meets ab. Example: a(0,0), b(2,0), c(1,1) gives
	 * d(1,3) and n = -2/4 = -0.5, so the result is (1,0). If a equals b, this is 0/0 and both
	 * coordinates are NaN.
	 */
	public static MPoint perpendicular(MPoint a, MPoint b, MPoint c) {
		MPoint result = new MPoint(0, 0);
		MPoint d = new MPoint(0, 0);
		d.x = c.x - (b.y - a.y);
		d.y = c.y + (b.x - a.x);
		double n = ((c.x - a.x) * (b.y - a.y) - (b.x - a.x) * (c.y - a.y))
				/ ((b.x - a.x) * (d.y - c.y) - (d.x - c.x) * (b.y - a.y));
		result.x = (float)(c.x + (d.x - c.x) * n);
		result.y = (float)(c.y + (d.y - c.y) * n);
		return result;
	}

	/**
	 * True when a lies in the axis-aligned box with corners b and c, edges included, whichever
	 * corner is smaller.
	 */
	public static boolean pointZone(MPoint a, MPoint b, MPoint c) {
		if (((a.x >= b.x) && (a.x <= c.x)) || ((a.x <= b.x) && (a.x >= c.x))) {
			if (((a.y >= b.y) && (a.y <= c.y)) || ((a.y <= b.y) && (a.y >= c.y))) {
				return true;
			}
		}
		return false;
	}

	public static float dlina(MPoint a, MPoint b) {
		return (float)(Math.sqrt(((a.x - b.x) * (a.x - b.x)) + ((a.y - b.y) * (a.y - b.y))));
	}

	public static float dlina(float x1, float y1, float x2, float y2) {
		return dlina(new MPoint(x1, y1), new MPoint(x2, y2));
	}

	/**
	 * Turns the point clockwise about the origin by ugol radians in y-up axes: (1,0) with π/2
	 * gives (0,-1).
	 */
	public static MPoint rotate(MPoint a, float ugol) {
		MPoint result = new MPoint(0, 0); // возвращаемые точки
		float cosU = (float)Math.cos(ugol);
		float sinU = (float)Math.sin(ugol);
		result.x = a.x * cosU + a.y * sinU;
		result.y = -a.x * sinU + a.y * cosU;
		return result;
	}

	public static MPoint rotate(float x1, float y1, float ugol) {
		return rotate(new MPoint(x1, y1), ugol);
	}

	public static boolean linesCross(MPoint a, MPoint b, MPoint c, MPoint d) {
		float fDetL1, fDetL2, fDetL3;
		boolean bLineBIntersectsLineA;
		boolean bCrossIsOnBothSegments;
		fDetL1 = ((d.y - c.y) * (b.x - a.x)) - ((d.x - c.x)	* (b.y - a.y));
		fDetL2 = ((d.x - c.x) * (a.y - c.y)) - ((d.y - c.y)* (a.x - c.x));
		fDetL3 = ((b.x - a.x) * (a.y - c.y)) - ((b.y - a.y)* (a.x - c.x));
		// A zero determinant means the segments are parallel or collinear; they count as not
		// crossing even when they overlap.
		if(fDetL1 == 0) {
			return false;
		}
		else {
			float r = fDetL2 / fDetL1;
			// r and s are the crossing's positions along ab and cd. Both must lie in [0,1], so
			// touching endpoints count. Example: a(0,0), b(2,2), c(0,2), d(2,0) gives r = s =
			// -4/-8 = 0.5.
			bLineBIntersectsLineA = (r <= 1) && (r >= 0);
			float s = fDetL3 / fDetL1;
			bCrossIsOnBothSegments = bLineBIntersectsLineA && (s <= 1) && (s >= 0);
		}
		if(bCrossIsOnBothSegments) {
			return true;
		}
		else {
			return false;
		}
	}

	public static boolean pointInPoly(MPoint f[], MPoint point) {
		int   i, j;
		boolean c = false;
		int nvert = f.length;
		for (i = 0, j = nvert-1; i < nvert; j = i++) {
			// Even-odd ray casting to the right of the point. The half-open y test counts a shared
			// vertex once and skips horizontal edges, which also keeps the division below from
			// dividing by zero. An empty array returns false.
			if ( ( (f[i].y <= point.y) && (point.y < f[j].y) ) ||
					( (f[j].y <= point.y) && (point.y < f[i].y) ) ) {
				if (point.x < (f[j].x - f[i].x) * (point.y - f[i].y) / (f[j].y - f[i].y) + f[i].x) {
					c = !c;
				}
			}
		}
		return c;
	}

	public static boolean pointInPoly(MPoint f[], float x1, float y1) {
		return pointInPoly(f, new MPoint(x1, y1));
	}

	public static float angleVector(float x1,float y1,float x2,float y2) {
		MVector a = new MVector(x1, y1, x2, y2);
		MVector b = new MVector(x1, y1, x1 + 100, y1);
		float angle;
		if (a.dx == 0 && a.dy == 0) return 0;
		// acos of the dot product with (100,0) gives 0..π from the positive x axis. Vectors with
		// positive dy are mapped to 2π minus that angle, so (0,1) returns 3π/2, matching rotate's
		// clockwise sense.
		angle = (float)Math.acos((a.dx * b.dx + a.dy * b.dy)/(Math.sqrt(a.dx*a.dx+a.dy*a.dy)*Math.sqrt(b.dx*b.dx + b.dy*b.dy)));
		if (a.dx * b.dy - b.dx * a.dy < 0) angle = (float)(Math.PI * 2 - angle);
		return angle;
	}
	
	/**
	 * Smallest power of two not below a, with a minimum of 2: 5 gives 8, 8 gives 8, and any a ≤ 2
	 * gives 2. For a above 2^30, doubling overflows.
	 */
	public static int pow2(int a) {
		int b = 2;
		while (a > b) b = b * 2;
		return b;
	}
}
