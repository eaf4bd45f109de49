/*
 * Shows a non-modal information box over a parent layout: a translucent overlay fills the parent,
 * and a dark box centred on it holds a light-blue title, a separator bar and a white message.
 * _initialize measures both texts to size the box, builds and attaches the views, then gives the
 * overlay key focus so the back key is swallowed. Afterwards _setmessage swaps the message text
 * and _hide makes the overlay, with everything inside it, invisible.
 */
package de.fensavio.musicbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsinfononmodal extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so the map of subs is loaded once for the first instance and then shared by every
     * later instance.
     */
    private static HashMap<String, Method> htSubs;

    public Common __c = null;
    public PanelWrapper _pnloverlay = null;
    public PanelWrapper _pnlmain = null;
    public LabelWrapper _lbltitle = null;
    public LabelWrapper _lblmessage = null;
    public PanelWrapper _pnlseparator = null;
    public int _fontsize = 0;
    public int _padding = 0;
    public int _textcolor = 0;
    public  main _main = null;
    public  activityplappend _activityplappend = null;
    public  common1 _common1 = null;
    public  dateiuebertragung _dateiuebertragung = null;
    public  camera2 _camera2 = null;
    public  qrclient _qrclient = null;
    public  editor _editor = null;
    public  midibearbeiten _midibearbeiten = null;
    public  starter _starter = null;
    public  qrserver _qrserver = null;
    public  anzeigehandbuch _anzeigehandbuch = null;
    public  bildvorschau _bildvorschau = null;
    public  kamera _kamera = null;
    public  privpolicy _privpolicy = null;
    public  repertoires _repertoires = null;
    public  lyricsanzeige _lyricsanzeige = null;
    public  rtftext _rtftext = null;
    public  midifile _midifile = null;
    public  dummyfiles _dummyfiles = null;
    public  rtfimport _rtfimport = null;
    public  hotspotlib _hotspotlib = null;

    /**
     * The BA is created only on the first call for this instance, but class_globals runs on every
     * call, so each _initialize starts from fresh view wrappers.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.fensavio.musicbook.clsinfononmodal");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
         
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", de.fensavio.musicbook.clsinfononmodal.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public String  _class_globals() throws Exception{
_pnloverlay = new PanelWrapper();
_pnlmain = new PanelWrapper();
_lbltitle = new LabelWrapper();
_lblmessage = new LabelWrapper();
_pnlseparator = new PanelWrapper();
_fontsize = 0;
// 15 dip converted to pixels; it insets the texts from the box edges.
_padding = __c.DipToCurrent((int) (15));
_textcolor = __c.Colors.RGB((int) (135),(int) (206),(int) (250));
return "";
}
 public String  _hide() throws Exception{
_pnloverlay.setVisible(__c.False);
return "";
}
 /**
  * The parent is cast to a View for measuring and to a BALayout for adding views, so it must be
  * both. _hide and _setmessage work on the views set up here, so this has to run first.
  */
 public String  _initialize(anywheresoftware.b4a.BA _ba,Object _parent,String _title,String _message,float _fontfactor) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cnv = null;
anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
int _titlewidth = 0;
int _textwidth = 0;
int _datawidth = 0;
int _dataheight = 0;
int _singletextheight = 0;
_cnv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_titlewidth = 0;
_textwidth = 0;
_datawidth = 0;
_dataheight = 0;
// _fontfactor is a multiplier on the app's normal font size, truncated to int; with a normal size of
// 16 and a factor of 1.5 the labels get 24.
_fontsize = (int) (_main._c_font_size*_fontfactor);
_cnv.Initialize((android.view.View)(_parent));
 // height of one text line plus half the font size as spacing
_singletextheight = (int) (_cnv.MeasureStringHeight("Ag",__c.Typeface.DEFAULT,_fontsize)+__c.DipToCurrent((int) (_fontsize/(double)2)));
_titlewidth = (int) (_cnv.MeasureStringWidth(_title,__c.Typeface.DEFAULT,_fontsize));
_textwidth = (int) (_cnv.MeasureStringWidth(_message,__c.Typeface.DEFAULT,_fontsize));
 // the box is as wide as the wider of title and message
if (_textwidth>_titlewidth) { 
// The padding is counted twice, once per side: a title of 200 px, a message of 300 px and a
// padding of 45 px give 390.
_datawidth = (int) (_textwidth+2*_padding);
 }else {
_datawidth = (int) (_titlewidth+2*_padding);
 };
_lbltitle.Initialize(ba,"pnlScreen");
_lbltitle.setTextColor(_textcolor);
// The title is a quarter larger than the message: 24 becomes 30.0.
_lbltitle.setTextSize((float) (_fontsize+_fontsize/(double)4));
_lbltitle.setGravity(__c.Bit.Or(__c.Gravity.LEFT,__c.Gravity.CENTER_VERTICAL));
_lbltitle.setText(BA.ObjectToCharSequence(_title));
_lblmessage.Initialize(ba,"pnlScreen");
_lblmessage.setTextColor(__c.Colors.White);
_lblmessage.setTextSize((float) (_fontsize));
_lblmessage.setGravity(__c.Bit.Or(__c.Gravity.LEFT,__c.Gravity.CENTER_VERTICAL));
_lblmessage.setText(BA.ObjectToCharSequence(_message));
_pnlseparator.Initialize(ba,"pnlScreen");
_pnlseparator.setColor(_textcolor);
// Two text lines and five paddings: with lines of 60 and a padding of 45 this is 345. The layout
// below uses three paddings and the 2 dip bar, so the rest stays empty under the message.
_dataheight = (int) (2*_singletextheight+5*_padding);
_activity.setObject((BALayout)(_parent));
 // translucent overlay covering the whole parent
_pnloverlay.Initialize(ba,"pnlScreen");
_pnloverlay.setColor(__c.Colors.ARGB((int) (175),(int) (24),(int) (24),(int) (24)));
// The overlay takes the parent's width and height as they are at this moment.
_activity.AddView((android.view.View)(_pnloverlay.getObject()),(int) (0),(int) (0),_activity.getWidth(),_activity.getHeight());
 // centered box holding title, separator and message
_pnlmain.Initialize(ba,"pnlScreen");
// Centring example: a parent 1080 wide and a box 390 wide put the box at x = 345.
_pnloverlay.AddView((android.view.View)(_pnlmain.getObject()),(int) ((_activity.getWidth()-_datawidth)/(double)2),(int) ((_activity.getHeight()-_dataheight)/(double)2),_datawidth,_dataheight);
_pnlmain.setColor(__c.Colors.RGB((int) (40),(int) (40),(int) (40)));
_pnlmain.AddView((android.view.View)(_lbltitle.getObject()),_padding,_padding,(int) (_datawidth-_padding),_singletextheight);
// The separator spans the full box width. Its top is read back from the title as placed by the
// previous AddView, so these three additions must stay in this order.
_pnlmain.AddView((android.view.View)(_pnlseparator.getObject()),(int) (0),(int) (_lbltitle.getTop()+_lbltitle.getHeight()+_padding),_datawidth,__c.DipToCurrent((int) (2)));
_pnlmain.AddView((android.view.View)(_lblmessage.getObject()),_padding,(int) (_pnlseparator.getTop()+_pnlseparator.getHeight()+_padding),(int) (_datawidth-_padding),_singletextheight);
_pnloverlay.setVisible(__c.True);
_setkeylistener();
return "";
}
 /**
  * Registered in _setkeylistener; returning true marks the key as handled, and false lets any
  * other key pass on.
  */
 public boolean  _onkeypress(Object _view,int _keycode,Object _event) throws Exception{
boolean _result = false;
_result = __c.False;
 // consume the back key while the overlay is shown
if (_keycode==__c.KeyCodes.KEYCODE_BACK) { 
_result = __c.True;
 };
return _result;
}
 /**
  * Every view made in _initialize uses the event name pnlScreen, so their clicks arrive here and
  * do nothing.
  */
 public String  _pnlscreen_click() throws Exception{
return "";
}
 public String  _setkeylistener() throws Exception{
Reflection _r = null;
_r = new Reflection();
 // route key events of the overlay to OnKeyPress
_r.Target = (Object)(_pnloverlay.getObject());
_r.SetOnKeyListener(ba,"OnKeyPress");
// The overlay must be focusable, also in touch mode, before RequestFocus can give it key events.
_r.RunMethod2("setFocusable","True","java.lang.boolean");
_r.RunMethod2("setFocusableInTouchMode","True","java.lang.boolean");
_pnloverlay.RequestFocus();
return "";
}
 /**
  * Only the text changes; the label keeps the width and height worked out from the first message.
  */
 public String  _setmessage(String _message) throws Exception{
_lblmessage.setText(BA.ObjectToCharSequence(_message));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored first, then SubNotFound reports that this method dispatches no sub itself.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;

}
}
