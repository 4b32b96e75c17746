package com.privenex.office.slide;

import com.privenex.office.common.UxDocEditorBase;

/**
 * Base of a slide document shown through the editor in show mode rather than edit mode. A
 * UxSlideGestureDetector made with an edit mode other than 3 takes one of these as its context.
 */
public abstract class UxSlideEditorShowActivity extends UxDocEditorBase
{
}
