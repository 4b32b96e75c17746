/*
 * Recognises a proofreading gesture from a drawn Path. Construction loads a gesture set into a
 * GestureConfiguration and takes its MuGeR recogniser, path sampling step and scale size.
 * setUserDrawInfo then may shrink the path, samples points along it and stores them. detectGesture
 * turns those points into a Route, recognises it and picks one Gesture, and both steps report
 * intermediate paths and points to ProofreadingDrawingView. savePath and loadPath store a point
 * list with Java serialization, and loadPath replays a stored list through the same two steps.
 */
package com.privenex.office.recognizer;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Environment;

import com.privenex.office.recognizer.algorithm.GestureConfiguration;
import com.privenex.office.recognizer.algorithm.Muger;
import com.privenex.office.recognizer.algorithm.RecogniseSet;
import com.privenex.office.recognizer.gesture.Gesture;
import com.privenex.office.recognizer.gesture.GestureSet;
import com.privenex.office.recognizer.trace.PathUtil;
import com.privenex.office.recognizer.trace.Route;
import com.privenex.office.recognizer.trace.SerialPoints;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GestureDetector
{
    Muger mMuGeR;
    Path mUserDrawingPath;
    ArrayList<Point> mUserDrawingPoints;
    GestureConfiguration mConfiguration;
    private static final long serialVersionUID = 1664855217497351678L;
    /**
     * Total length of the current path, measured after scaling and passed to Route.createRoute.
     */
    double mWholeDrawingDistance;
    Route mUserDrawingRoute;
    boolean mLongTouch = false;
    /**
     * Spacing between sampled points in path units; initConfiguration replaces it with the gesture
     * set's value.
     */
    int mPathDistance = 5;
    /**
     * Factor set by getScaledPath and later handed to the result gesture's applyScale.
     */
    float mScale = 1;
    /**
     * Zero turns scaling off; otherwise it is the size a drawing may reach before it is shrunk.
     */
    int mScaleSize = 0;

    public GestureDetector()
    {
        this(Gesture.GESTURE_FORMAT.GESTURE_PRROFREADING);
    }

    public GestureDetector(Gesture.GESTURE_FORMAT aGestureFormat)
    {
        initGestureSet(aGestureFormat);
    }

    public void initGestureSet(Gesture.GESTURE_FORMAT aGestureFormat)
    {
        initConfiguration(GestureSet.createGestureSet(aGestureFormat));
    }

    /**
     * Replaces any earlier configuration, so the sampling step and scale size always come from the
     * latest gesture set.
     */
    public void initConfiguration(GestureSet aGestureSet)
    {
        mConfiguration = new GestureConfiguration();
        mConfiguration.addGestureSet(aGestureSet);
        mMuGeR = mConfiguration.setAlgorithm("MuGeR");

        mPathDistance = aGestureSet.getPathDistance();
        mScaleSize = aGestureSet.getScaleSize();
    }

    /**
     * Must run before detectGesture, which reads the path, points, length and long-touch flag
     * stored here.
     */
    public void setUserDrawInfo(Path aDrawingPath, boolean aLongTouch)
    {
        if( mScaleSize == 0 )
        {
            mUserDrawingPath = aDrawingPath;
        }
        else
        {
            mUserDrawingPath = getScaledPath( aDrawingPath, mScaleSize);
        }

        ProofreadingDrawingView.instance().setFilteredPath( mUserDrawingPath );

        PathMeasure oPathMeasure = new PathMeasure(mUserDrawingPath, false);
        mWholeDrawingDistance = oPathMeasure.getLength();
        float[] oPos = new float[2];
        float[] otan = new float[2];

        mUserDrawingPoints = new ArrayList<Point>();

        // sample a point every mPathDistance along the path
        for (float nDistance = 0; nDistance < oPathMeasure.getLength(); nDistance += mPathDistance)
        {
            // Sampling starts at distance 0 and stops before the full length, so a path of length
            // 23 with step 5 gives points at 0, 5, 10, 15 and 20. The end of the path is not
            // sampled, and a zero-length path gives no points; coordinates are truncated to int.
            oPathMeasure.getPosTan(nDistance, oPos, otan);
            mUserDrawingPoints.add(new Point((int) oPos[0], (int) oPos[1]));
        }
        mLongTouch = aLongTouch;
    }

    /**
     * Returns the input unchanged when its bounds are all zero or when both sides are below
     * aScaleSize. Otherwise it scales the path uniformly about the origin so that one side becomes
     * aScaleSize.
     */
    private Path getScaledPath( Path aInputPath, int aScaleSize )
    {
        // an unscaled path must not keep the scale of a previous drawing
        mScale = 1;

        RectF oRectF = new RectF();
        aInputPath.computeBounds(oRectF, false);

        if(    oRectF.left == 0
            && oRectF.top == 0
            && oRectF.right == 0
            && oRectF.bottom == 0 )
        {
            return aInputPath;
        }

        float nWidth = oRectF.width();
        float nHeight = oRectF.height();

        if( nWidth < aScaleSize && nHeight < aScaleSize )
        {
            return aInputPath;
        }

        Matrix oMatrix = new Matrix();

        mScale = 1;

        // Width wins whenever it exceeds aScaleSize: width 400 and height 100 with size 200 give
        // 0.5. Height is used only when the width is within the size, so width 150 and height 300
        // give 200/300 ≈ 0.667.
        if (nWidth > aScaleSize)
            mScale = (float) aScaleSize / nWidth;
        else
            mScale = (float) aScaleSize / nHeight;

        oMatrix.setScale(mScale, mScale);

        Path oScaledPath = new Path();
        aInputPath.transform(oMatrix, oScaledPath);

        return oScaledPath;
    }

    /**
     * Returns null when the configured algorithm is not MuGeR, when recognition yields no set, or
     * when filtering picks no gesture.
     */
    public Gesture detectGesture()
    {
        Gesture oResultGesture = null;

        if (mConfiguration.getAlgorithm().equalsIgnoreCase("MuGeR"))
        {
            mUserDrawingRoute = Route.createRoute(mUserDrawingPoints, mUserDrawingPath,
                    mWholeDrawingDistance, mLongTouch);

            RecogniseSet oRecogniseSet = mMuGeR.recognise(mUserDrawingRoute);

            if( oRecogniseSet != null )
            {
                // 측정에 성공한 경우만 ...
                ProofreadingDrawingView.instance().setFilteredPoints( mMuGeR.getLineInfo().getFilteredRoute().getPoints() );
            }

            if (oRecogniseSet == null)
            {
                oResultGesture = null;
            }
            else if (oRecogniseSet.size() == 1)
            {
                oResultGesture = oRecogniseSet.getGestureList().get(0);
            }
            else
            {
                // several candidates: let the first one filter the set
                oResultGesture = (oRecogniseSet.getGestureList().get(0)).filterGesture(oRecogniseSet);
            }

            if (oResultGesture == null)
            {
                oResultGesture = null;
            }
            else
            {
                // getGestureExecPos fills these as output arguments, and the start and end points
                // are then sent to the view.
                Point oStartPoint = new Point();
                Point oEndPoint = new Point();
                Point oMiddlePoint = new Point();

                // path 좌표 계산
                oResultGesture.getGestureExecPos(oRecogniseSet.getLineInfo(), mMuGeR.getLineInfo().getFilteredRoute().getStartNode(),
                        oStartPoint, oEndPoint, oMiddlePoint);

                // Scale is applied only after the execution positions are computed from the scaled
                // route.
                oResultGesture.applyScale(mScale);

                ProofreadingDrawingView.instance().setAngleFilteredPoints(oStartPoint, oEndPoint);
                ProofreadingDrawingView.instance().setCorrectionComplete();
            }
        }

        return oResultGesture;
    }

    /**
     * Returns false for a null or empty list or on any I/O failure.
     */
    public boolean savePath(ArrayList<Point> aPointList)
    {
        boolean nResult = false;
        if (aPointList != null && aPointList.size() > 0 )
        {
            Date date =  new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            try
            {
                // The file is named by the current time to the second in the external storage
                // directory, so two saves within the same second use one name and the later one
                // replaces the earlier.
                File oFile = new File(Environment.getExternalStorageDirectory(), dateFormat.format(date) + ".path");
                if( !oFile.exists() )
                    oFile.createNewFile();

                FileOutputStream oFileOutputStream = new FileOutputStream(oFile);
                ObjectOutputStream oObjectOutputStream = new ObjectOutputStream(oFileOutputStream);

                SerialPoints oSerialPoints = new SerialPoints(aPointList);
                oObjectOutputStream.writeObject(oSerialPoints);
                oObjectOutputStream.flush();
                oObjectOutputStream.close();
                oFileOutputStream.close();
                nResult = true;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return nResult;
    }

    /**
     * Returns the detected gesture. Returns null when the file can't be read, holds another type
     * or yields no gesture. Loading replaces the current path and points as a new drawing would,
     * with long touch false.
     */
    public Gesture loadPath(String aFilePath)
    {
        FileInputStream oFileInputStream = null;
        try
        {
            oFileInputStream = new FileInputStream(aFilePath);
            ObjectInputStream oObjectInputStream = new ObjectInputStream(oFileInputStream)
            {
                // Each class named in the stream is checked by isPathClass before it is resolved.
                // Only classes directly in SerialPoints' own package, java.lang or java.util can
                // be built, and proxy classes are rejected outright.
                @Override
                protected Class<?> resolveClass(ObjectStreamClass aDesc) throws IOException, ClassNotFoundException
                {
                    if (!isPathClass(aDesc.getName()))
                        throw new InvalidClassException(aDesc.getName(), "unexpected class in path file");
                    return super.resolveClass(aDesc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] aInterfaces) throws IOException, ClassNotFoundException
                {
                    throw new InvalidClassException("proxy", "unexpected class in path file");
                }
            };

            Object oObject = oObjectInputStream.readObject();
            if( oObject instanceof SerialPoints )
            {
                SerialPoints oSerialPoints = (SerialPoints) oObject;

                ArrayList<Point> oPointList = oSerialPoints.getPointList();
                mUserDrawingPath = PathUtil.convertPointListToPath(oPointList);

                DrawingLog.instance().setUserPointCount( oPointList.size() );

                setUserDrawInfo( mUserDrawingPath, false );

                return detectGesture();
            }
        }
        catch (OptionalDataException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing the file stream also ends the object stream that reads from it.
            if (oFileInputStream != null)
            {
                try
                {
                    oFileInputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Leading '[' characters mark array dimensions and are stripped, and a single remaining
     * character is a primitive element type, as in "[I". An "L...;" element name is unwrapped, so
     * "[Ljava.lang.String;" becomes "java.lang.String".
     */
    private static boolean isPathClass(String aName)
    {
        String sName = aName;
        while (sName.startsWith("["))
            sName = sName.substring(1);
        if (sName.length() == 1)
            return true;
        if (sName.startsWith("L") && sName.endsWith(";"))
            sName = sName.substring(1, sName.length() - 1);

        String sOwnPackage = SerialPoints.class.getName();
        sOwnPackage = sOwnPackage.substring(0, sOwnPackage.lastIndexOf('.') + 1);
        String[] aPackages = { sOwnPackage, "java.lang.", "java.util." };
        for (String sPackage : aPackages)
        {
            // The name must start with the package and contain no further dot, so
            // "java.util.ArrayList" passes but a class in a subpackage such as
            // java.util.concurrent does not.
            if (sName.startsWith(sPackage) && sName.indexOf('.', sPackage.length()) < 0)
                return true;
        }
        return false;
    }
}
