package com.privenex.office.evengine;

import java.util.Hashtable;

/**
 * Reads and writes shape formats as a table keyed by selector bit: 1 quick style, 2 fill,
 * 4 line colour, 8 line style, 16 shadow, 32 reflection, 64 glow, 128 soft edge, 256 3D format,
 * 512 3D rotation, 1024 picture correction, 2048 picture colour, 4096 artistic effect,
 * 8192 cropping, 16384 size, 32768 location, 65536 text box.
 */
public class EvShapeInterfaceUtil
{
	public static Hashtable<Integer, Object> getShapeInfo(EvInterface a_oInterface, int a_nSelector)
	{
		Hashtable<Integer, Object> oInfo = new Hashtable<Integer, Object>();
		// Walks the seventeen selector bits from 1 to 65536, one per pass. Bits above 65536 in the
		// selector are ignored, and 65536 << 1 simply ends the loop without overflowing.
		for (int nBit = 1; nBit <= 65536; nBit <<= 1)
		{
			if ((a_nSelector & nBit) == 0)
				continue;
			Object oValue = null;
			switch (nBit)
			{
			case 1:		oValue = a_oInterface.IGetShapeQuickStyleInfo();		break;
			case 2:		oValue = a_oInterface.IGetShapeFillInfo();				break;
			case 4:		oValue = a_oInterface.IGetShapeLineColorInfo();			break;
			case 8:		oValue = a_oInterface.IGetShapeLineStyleInfo();			break;
			case 16:	oValue = a_oInterface.IGetShapeShadowInfo();			break;
			case 32:	oValue = a_oInterface.IGetShapeReflectionInfo();		break;
			case 64:	oValue = a_oInterface.IGetShapeGlowInfo();				break;
			case 128:	oValue = a_oInterface.IGetShapeSoftEdgeInfo();			break;
			case 256:	oValue = a_oInterface.IGetShape3DFormatInfo();			break;
			case 512:	oValue = a_oInterface.IGetShape3DRotationInfo();		break;
			case 1024:	oValue = a_oInterface.IGetShapePictureCorrectionInfo();	break;
			case 2048:	oValue = a_oInterface.IGetShapePictureColorInfo();		break;
			case 4096:	oValue = a_oInterface.IGetShapeArtisticEffectInfo();	break;
			case 8192:	oValue = a_oInterface.IGetShapeCroppingInfo();			break;
			case 16384:	oValue = a_oInterface.IGetShapeSizeInfo();				break;
			case 32768:	oValue = a_oInterface.IGetShapeLocationInfo();			break;
			case 65536:	oValue = a_oInterface.IGetShapeTextBoxInfo();			break;
			}
			// A null result leaves its bit out of the table, so passing the table to setShapeInfo
			// will not select that part.
			if (oValue != null)
				oInfo.put(nBit, oValue);
		}
		return oInfo;
	}

	/**
	 * Sends every entry of the table to the engine in one call; the selector is the union of the
	 * table's keys.
	 */
	public static void setShapeInfo(EvInterface a_oInterface, Hashtable<Integer, Object> a_oInfo, boolean a_bUndo)
	{
		// An empty table gives selector 0. Every part missing from the table is passed as null.
		int nSelector = 0;
		for (Integer nKey : a_oInfo.keySet())
			nSelector |= nKey;
		// Each value is cast to the type of its key's part. A value of the wrong type under a key
		// throws ClassCastException here, before the engine is called.
		a_oInterface.ISetShapeProperty(nSelector, a_bUndo,
				(EV.SHAPE_QUICK_STYLE)a_oInfo.get(1), (EV.SHAPE_FILL)a_oInfo.get(2),
				(EV.SHAPE_LINE_COLOR)a_oInfo.get(4), (EV.SHAPE_LINE_STYLE)a_oInfo.get(8),
				(EV.SHAPE_SHADOW)a_oInfo.get(16), (EV.SHAPE_REFLECTION)a_oInfo.get(32),
				(EV.SHAPE_GLOW)a_oInfo.get(64), (EV.SHAPE_SOFTEDGE)a_oInfo.get(128),
				(EV.SHAPE_3D_FORMAT)a_oInfo.get(256), (EV.SHAPE_3D_ROTATION)a_oInfo.get(512),
				(EV.SHAPE_PICTURE_CORRECTION)a_oInfo.get(1024), (EV.SHAPE_PICTURE_COLOR)a_oInfo.get(2048),
				(EV.SHAPE_ARTISTIC_EFFECT)a_oInfo.get(4096), (EV.SHAPE_CROPPING)a_oInfo.get(8192),
				(EV.SHAPE_SIZE)a_oInfo.get(16384), (EV.SHAPE_LOCATION)a_oInfo.get(32768),
				(EV.SHAPE_TEXTBOX)a_oInfo.get(65536));
	}

	/**
	 * Marks the shadow with the preset; the engine applies the preset's offsets and colour.
	 */
	public static EV.SHAPE_SHADOW getShadowInfo(EV.SHAPE_SHADOW a_oShadow, int a_nPreset)
	{
		// Changes the caller's object in place and returns that same object. A null shadow throws,
		// and all other fields keep their values.
		a_oShadow.nPreset = a_nPreset;
		return a_oShadow;
	}

	/**
	 * Marks the format with the bevel type; the engine applies that bevel's default size.
	 */
	public static void getDefault3DFormat(EV.SHAPE_3D_FORMAT a_o3DFormat, int a_nBevelType)
	{
		// Only the top bevel type is set, in place. The bottom bevel and every other field are
		// left as they were.
		a_o3DFormat.nBevelTopType = a_nBevelType;
	}

	/**
	 * Marks the rotation with the preset; the engine applies the preset's angles.
	 */
	public static EV.SHAPE_3D_ROTATION getDefault3DRotation(EV.SHAPE_3D_ROTATION a_o3DRotation, int a_nPreset)
	{
		a_o3DRotation.nPreset = a_nPreset;
		return a_o3DRotation;
	}
}
