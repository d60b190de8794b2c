/*
 * Fits a parabola y = a·x² + b·x + c through three points and answers, for a given height y, the
 * smaller or larger x where the curve reaches it. Both constructors pass three points to
 * findTheParameters, which solves the 3×3 system with a matrix inverse and stores a, b and c in
 * params. The two-point constructor builds its third point by mirroring the start across the
 * vertex, and the query methods then apply the quadratic formula to the stored coefficients.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.Arrays;

public class SymmetricParabolaAlongY {

    /**
     * Holds a, b and c of y = a·x² + b·x + c in that order; all three are NaN when the points give
     * no unique curve.
     */
    private float[] params;

    public SymmetricParabolaAlongY(Vector2 startPoint, Vector2 Vertex) {
        params = new float[3];

        // Mirrors the start across the vertex's x at the same height: start (0, 0) and vertex (2,
        // 4) give end (4, 0), and the fit yields a = −1, b = 4, c = 0.
        Vector2 endPoint = new Vector2(0, 0);
        endPoint.x = (Vertex.x * 2 - startPoint.x);
        endPoint.y = startPoint.y;
        findTheParameters(startPoint, Vertex, endPoint);

    }


    public SymmetricParabolaAlongY(Vector2 startPoint, Vector2 Vertex, Vector2 endPoint) {
        params = new float[3];
        findTheParameters(startPoint, Vertex, endPoint);
    }

    /**
     * Matrix3 is column-major, so each point fills one column with (x², x, 1), and the y values
     * fill the first row of the second matrix. That row times the inverse gives (a, b, c) in the
     * first row, read from val 0, 3 and 6.
     */
    private void findTheParameters(Vector2 point1, Vector2 point2, Vector2 point3) {
        Matrix3 inputXValues = new Matrix3();
        inputXValues.val[0] = point1.x * point1.x;
        inputXValues.val[1] = point1.x;
        inputXValues.val[2] = 1;
        inputXValues.val[3] = point2.x * point2.x;
        inputXValues.val[4] = point2.x;
        inputXValues.val[5] = 1;
        inputXValues.val[6] = point3.x * point3.x;
        inputXValues.val[7] = point3.x;
        inputXValues.val[8] = 1;

        Matrix3 inputYValues = new Matrix3();
        inputYValues.val[0] = point1.y;
        inputYValues.val[1] = 0;
        inputYValues.val[2] = 0;
        inputYValues.val[3] = point2.y;
        inputYValues.val[4] = 0;
        inputYValues.val[5] = 0;
        inputYValues.val[6] = point3.y;
        inputYValues.val[7] = 0;
        inputYValues.val[8] = 0;

        try {
            // Two points with the same x make the matrix singular; inv then throws, and the
            // parameters are set to NaN, so no curve is defined.
            inputXValues.inv();
        } catch (GdxRuntimeException e) {
            e.printStackTrace();
            Arrays.fill(params, Float.NaN);
            return;
        }

        // mul overwrites inputYValues with inputYValues × inverse; inv had already replaced
        // inputXValues in place.
        Matrix3 parameters = inputYValues.mul(inputXValues);

        params[0] = parameters.val[0];
        params[1] = parameters.val[3];
        params[2] = parameters.val[6];
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes the curve the query
     * methods use.
     */
    public float[] getParams() {
        return params;
    }

    /**
     * Solves a·x² + b·x + (c − y) = 0 and keeps the smaller root. With a = −1, b = 4, c = 0 and y
     * = 3 the roots are 1 and 3, so this returns 1; a y beyond the vertex makes the square root
     * NaN. When a is 0 the line formula (y − c) / b is used instead.
     */
    public float getMinXForY(float y) {
        float minX, other;
        if (params[0] != 0) {
            double det = Math.sqrt(params[1] * params[1] - 4 * params[0] * (params[2] - y));
            minX = (float) (-params[1] - det) / (params[0] * 2);
            other = (float) (-params[1] + det) / (params[0] * 2);
            if (!(minX <= other)) {
                minX = other;
            }
        } else {
            minX = (y - params[2]) / params[1];
        }
        return minX;
    }

    /**
     * Computes the same roots as getMinXForY but keeps the larger one, which is 3 in the example
     * there.
     */
    public float getMaxXForY(float y) {
        float maxX, other;
        if (params[0] != 0) {
            double det = Math.sqrt(params[1] * params[1] - 4 * params[0] * (params[2] - y));
            maxX = (float) (-params[1] - det) / (params[0] * 2);
            other = (float) (-params[1] + det) / (params[0] * 2);
            if (!(maxX > other)) {
                maxX = other;
            }
        } else {
            maxX = (y - params[2]) / params[1];
        }
        return maxX;
    }
}
