/*
 * Runs one MP3 player panel: a playlist of songs held as three-element string arrays (key, title,
 * played flag), shown in an UltimateListView, and a MediaPlayer driven by begin, play, pause,
 * stop, delete and move buttons. Playing looks up the selected row's file in the sortedtexts table
 * of main's database, loads it, and a one-second timer then keeps the time label and position bar
 * current. playingIndex tracks the row loaded in the player, or -1 for none, and is shifted
 * whenever rows are removed or moved so it stays on the same song. Moving a row hands it to the
 * other player through main's MP3AddSong sub. _initialize must run before _setuplayout, which
 * loads the layout and builds the list.
 */
package de.fensavio.musicbook;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SeekBarWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The event prefixes given at initialization (MediaPlayer1, timer1, ULVPlayerEvent) match the
 * _mediaplayer1_, _timer1_ and _ulvplayerevent_ methods below, which the BA finds by name in
 * htSubs.
 */
public class clsmp3player extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static and shared by every instance: filled from the first instance's loadHtSubs, then
	 * passed to each later BA.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public ButtonWrapper _btnbeginn;
	public ButtonWrapper _btnhalt;
	public ButtonWrapper _btnpause;
	public PanelWrapper _pnlplayer;
	public ButtonWrapper _btnplaymp3;
	public ImageViewWrapper imgPlay;
	public ImageViewWrapper imgPause;
	public ImageViewWrapper imgStop;
	public ImageViewWrapper imgBegin;
	public ImageViewWrapper imgDelete;
	public ImageViewWrapper imgMove;
	public CanvasWrapper.BitmapWrapper bmPlay;
	public CanvasWrapper.BitmapWrapper bmPause;
	public CanvasWrapper.BitmapWrapper bmStop;
	public CanvasWrapper.BitmapWrapper bmBegin;
	public CanvasWrapper.BitmapWrapper bmDelete;
	public CanvasWrapper.BitmapWrapper bmArrow;
	public CompoundButtonWrapper.CheckBoxWrapper _cbmp3laufend;
	public SeekBarWrapper _barmp3volume;
	public MediaPlayerWrapper mediaPlayer;
	public Timer positionTimer;
	public LabelWrapper _lblplayerheader;
	public SeekBarWrapper _barmp3position;
	public UltimateListViewWrapper songList;
	public int panelWidth;
	/**
	 * Each entry is a String[3]: key as text at 0, title at 1, and "1" at 2 once played; every
	 * reader relies on these positions.
	 */
	public List playlist;
	public int offsetX;
	public int offsetY;
	/**
	 * Compared only with 1; any other value takes the player-2 path for the move tag and the arrow
	 * icon.
	 */
	public int playerNumber;
	public PanelWrapper layoutPanel;
	public ButtonWrapper _btndelete;
	public ButtonWrapper _btnmove;
	/**
	 * Gap in pixels between the six buttons, 6 dip converted in _class_globals.
	 */
	public int _c_pad_2;
	public LabelWrapper _lblmp3akttitel;
	/**
	 * Normally 0 to 1: a 0-100 slider or percentage value divided by 100, applied to both
	 * channels.
	 */
	public float volume;
	public LabelWrapper _lblmp3position;
	/**
	 * Length of the loaded track in milliseconds from getDuration; also becomes the position bar's
	 * maximum.
	 */
	public int trackDuration;
	/**
	 * True only between a pause and the next play click, so that play resumes instead of reloading
	 * the selected row.
	 */
	public boolean paused;
	/**
	 * Playlist row currently loaded in the player, -1 when none; delete, move and drag adjust it
	 * so it keeps pointing at the same song.
	 */
	public int playingIndex;
	public LabelWrapper _lblmp3volume;
	public int headerTextSize;
	public int checkTextSize;
	public int volumeTextSize;
	public int positionTextSize;
	public int titleTextSize;
	public LabelWrapper _lblmp3volproz;
	public main mainModule;
	public activityplappend activityPlAppend;
	public common1 commonModule;
	public dateiuebertragung transferModule;
	public camera2 cameraModule;
	public qrclient qrClientModule;
	public editor editorModule;
	public midibearbeiten midiEditModule;
	public starter starterModule;
	public qrserver qrServerModule;
	public anzeigehandbuch manualModule;
	public bildvorschau previewModule;
	public kamera kameraModule;
	public privpolicy privacyModule;
	public repertoires repertoiresModule;
	public lyricsanzeige lyricsModule;
	public rtftext rtfTextModule;
	public midifile midiFileModule;
	public dummyfiles dummyFilesModule;
	public rtfimport rtfImportModule;
	public hotspotlib hotspotModule;

/**
 * Creates the BA only once per instance, then runs _class_globals, by reflection in shell mode or
 * as the class_globals event otherwise, so every field gets its initial value.
 */
private void innerInitialize(BA ba) throws Exception {
if (this.ba == null) {
this.ba = new BA(ba, this, htSubs, "de.fensavio.musicbook.clsmp3player");
if (htSubs == null) {
this.ba.loadHtSubs(getClass());
htSubs = this.ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(this.ba)) {
getClass().getMethod("_class_globals", clsmp3player.class).invoke(this, new Object[]{null});
} else {
this.ba.raiseEvent2(null, true, "class_globals", false);
}
}
//Fügt einen neuen Song zur Playlist hinzu
public String  _addsong(long _pk,String _title,String _played) throws Exception{
String[] _titelarr = new String[3];
Arrays.fill(_titelarr, "");
_titelarr[(int) (0)] = BA.NumberToString(_pk);
_titelarr[(int) (1)] = _title;
_titelarr[(int) (2)] = _played;
playlist.Add((Object)(_titelarr));
_btndelete.setEnabled(__c.True);
_btnmove.setEnabled(__c.True);
_refreshlist();
if (__c.Not(_isplaying())) { 
_btnplaymp3.setEnabled(__c.True);
 };
return "";
}
/**
 * Only user drags seek; values set from code, as _updateposition does every tick, arrive with
 * _userchanged false and are ignored. With no title loaded the bar snaps back to 0. Bar values are
 * milliseconds because _loadcurrentsong sets the maximum to trackDuration.
 */
public String  _barmp3position_valuechanged(int _value,boolean _userchanged) throws Exception{
if (_userchanged) { 
if ((_lblmp3akttitel.getText()).equals("")) { 
_barmp3position.setValue((int) (0));
 }else {
mediaPlayer.setPosition(_barmp3position.getValue());
 };
 };
return "";
}
public String  _barmp3volume_valuechanged(int _value,boolean _userchanged) throws Exception{
if (_userchanged) { 
// Example: slider at 75 gives volume 0.75 on both channels and the label 75%.
volume = (float) (_value/(double)100.0);
mediaPlayer.SetVolume(volume,volume);
_setvolumepercent(_value);
 };
return "";
}
/**
 * Seeks to the start and redraws label and bar at once instead of waiting for the next tick; works
 * while playing or paused.
 */
public String  _btnbeginn_click() throws Exception{
mediaPlayer.setPosition((int) (0));
_barmp3position.setValue((int) (0));
_updateposition();
return "";
}
/**
 * Removes the single selected row unless it is the one playing, in which case a message box
 * appears and nothing changes.
 */
public String  _btndelete_click() throws Exception{
List _selectedindices = null;
int _selectedindex = 0;
_selectedindices = new List();
_selectedindices.Initialize();
_selectedindices = songList.GetSelectedIDs();
if (_selectedindices.getSize()==1) { 
_selectedindex = (int) (BA.ObjectToNumber(_selectedindices.Get((int) (0))));
if (_selectedindex==playingIndex) { 
common1._showmessagebox(ba,main._translation.GetText("2320"),main._translation.GetText("10"),main._translation.GetText("7"),"","",common1._loadthemebitmap(ba,"info"));
return "";
 };
// A removed row above the playing one shifts it up: playing 3, deleting 1 makes playingIndex 2.
if (playingIndex>-1 && _selectedindex<playingIndex) { 
playingIndex = (int) (playingIndex-1);
 };
playlist.RemoveAt(_selectedindex);
_refreshlist();
 };
// Checked even when nothing was deleted, so an empty list always ends with delete, move and play
// disabled and no title.
if (playlist.getSize()==0) { 
_btndelete.setEnabled(__c.False);
_btnmove.setEnabled(__c.False);
_btnplaymp3.setEnabled(__c.False);
_lblmp3akttitel.setText(BA.ObjectToCharSequence(""));
 };
return "";
}
/**
 * _initlabels disables every button, so delete, move and play are turned back on only when songs
 * remain; begin, pause and stop stay off until the next play.
 */
public String  _btnhalt_click() throws Exception{
mediaPlayer.Stop();
playingIndex = (int) (-1);
paused = __c.False;
positionTimer.setEnabled(__c.False);
_initlabels();
if (playlist.getSize()>0) { 
_btndelete.setEnabled(__c.True);
_btnmove.setEnabled(__c.True);
_btnplaymp3.setEnabled(__c.True);
 };
return "";
}
public String  _btnmove_click() throws Exception{
List _selectedindices = null;
int _selectedindex = 0;
int _xtag = 0;
_selectedindices = new List();
_selectedindices.Initialize();
_selectedindices = songList.GetSelectedIDs();
// Reads the first selected ID without checking the size; the list is set up in _initlist to keep
// at least one selection.
_selectedindex = (int) (BA.ObjectToNumber(_selectedindices.Get((int) (0))));
if (_selectedindex==playingIndex) { 
common1._showmessagebox(ba,main._translation.GetText("2321"),main._translation.GetText("10"),main._translation.GetText("7"),"","",common1._loadthemebitmap(ba,"info"));
 }else {
if (playingIndex>-1 && _selectedindex<playingIndex) { 
playingIndex = (int) (playingIndex-1);
 };
// Kennung für den anderen Player: Zielplayer, plus 10 wenn bereits gespielt
if (playerNumber==1) { 
// Player 1 sends 2, or 12 for a played row; player 2 sends 1, or 11.
_xtag = _isselectedrowplayed() ? 12 : 2;
 }else {
_xtag = _isselectedrowplayed() ? 11 : 1;
 };
// Must come before RemoveAt, since _getselectedpk and _isselectedrowplayed read the still-selected
// row; main's MP3AddSong receives the tag and the song key.
__c.CallSubNew3(ba,(Object)(main.getObject()),"MP3AddSong",(Object)(_xtag),(Object)(_getselectedpk()));
playlist.RemoveAt(_selectedindex);
// Rebuilds the rows directly rather than through _refreshlist, so the selection can be placed
// explicitly below.
songList.ClearContent(ba);
songList.BulkAddItems(playlist.getSize(),"ROWPLAYER",0);
songList.RefreshContent();
if (playlist.getSize()==0) { 
_btndelete.setEnabled(__c.False);
_btnmove.setEnabled(__c.False);
_btnplaymp3.setEnabled(__c.False);
 }else {
// Keeps the selection at the same position, or on the new last row when the last row was moved: 4
// rows, moving row 3 leaves 3 rows and selects row 2.
if (_selectedindex==playlist.getSize()) { 
_selectedindex = (int) (_selectedindex-1);
 };
songList.SetSelected(_selectedindex,__c.True);
 };
 };
return "";
}
/**
 * Stopping the timer freezes the time display; paused makes the next play click resume at the same
 * point.
 */
public String  _btnpause_click() throws Exception{
mediaPlayer.Pause();
_btnplaymp3.setEnabled(__c.True);
_btnpause.setEnabled(__c.False);
paused = __c.True;
positionTimer.setEnabled(__c.False);
return "";
}
/**
 * Resuming plays the already loaded track even if another row is now selected. Otherwise the
 * selected row is loaded, played and flagged as played; if loading fails nothing plays and
 * playingIndex is -1.
 */
public String  _btnplaymp3_click() throws Exception{
if (paused) { 
mediaPlayer.Play();
paused = __c.False;
_btnplaymp3.setEnabled(__c.False);
_btnpause.setEnabled(__c.True);
positionTimer.setEnabled(__c.True);
// Immediate tick so the display updates without waiting up to a second.
_timer1_tick();
 }else {
if (_loadcurrentsong()) { 
mediaPlayer.Play();
_enablecontrols();
_markselectedplayed();
 };
 };
return "";
}
/**
 * Button states for a running track: play off, all others on, with the timer running and an
 * immediate refresh.
 */
public String  _enablecontrols() throws Exception{
_btnplaymp3.setEnabled(__c.False);
_btnbeginn.setEnabled(__c.True);
_btnpause.setEnabled(__c.True);
_btnhalt.setEnabled(__c.True);
_btndelete.setEnabled(__c.True);
_btnmove.setEnabled(__c.True);
positionTimer.setEnabled(__c.True);
_timer1_tick();
return "";
}
/**
 * Called by the list for each shown row: fills the label (view 0) and tick image (view 1) that the
 * layout creator added. _index picks the playlist entry; _position decides selection and stripe
 * colour.
 */
public String  _cell_rowcontentfillerplayer(long _index,String _value,PanelWrapper _panel,byte _type,int _position) throws Exception{
LabelWrapper _lbltext = null;
ImageViewWrapper _imgplayed = null;
String[] _titelarr = null;
_lbltext = new LabelWrapper();
_lbltext.setObject((TextView) (_panel.GetView((int) (0)).getObject()));
_imgplayed = new ImageViewWrapper();
_imgplayed.setObject((ImageView) (_panel.GetView((int) (1)).getObject()));
_titelarr = new String[(int) (0)];
Arrays.fill(_titelarr,"");
// Only content type 0 reads the playlist; any other type leaves the empty array and the switch
// does nothing.
if (_type==0) { 
_titelarr = (String[])(playlist.Get((int) (_index)));
 };
switch (BA.switchObjectToInt(_type,(byte) (0))) {
case 0:
_lbltext.setText(BA.ObjectToCharSequence(_titelarr[(int) (1)]));
// Gespielte Titel erhalten ein Häkchen
if ((_titelarr[(int) (2)]).equals(BA.NumberToString(1))) { 
_imgplayed.setBitmap(__c.LoadBitmap(__c.File.getDirAssets(),"okblau32x32.png").getObject());
 }else {
_imgplayed.setBitmap((Bitmap)(__c.Null));
 };
 break;
}
;
// Selected rows are green; others alternate white on even and light gray on odd positions, so
// position 3 is light gray.
if (songList.IsSelected(_position)) { 
_panel.setColor(__c.Colors.Green);
 }else {
if (_position%2==0) { 
_panel.setColor(__c.Colors.White);
 }else {
_panel.setColor(__c.Colors.LightGray);
 };
 };
return "";
}
/**
 * Adds views in the order the filler reads them: the text label first, then the tick image at the
 * right edge. The label keeps a 10 dip margin left and right and 5 dip top and bottom; its text
 * size scales with main._fontscale.
 */
public String  _cell_rowlayoutcreatorplayer(String _value,PanelWrapper _panel,byte _elementtype) throws Exception{
LabelWrapper _lblvisibletext = null;
ImageViewWrapper _imgplayed = null;
_lblvisibletext = new LabelWrapper();
_lblvisibletext.Initialize(ba,"");
_lblvisibletext.setColor(__c.Colors.Transparent);
_lblvisibletext.setTextColor(__c.Colors.Black);
_lblvisibletext.setTextSize((float) (18*main._fontscale));
_lblvisibletext.setTypeface(__c.Typeface.DEFAULT);
_lblvisibletext.setGravity(__c.Gravity.CENTER_VERTICAL);
_panel.AddView((View)(_lblvisibletext.getObject()),__c.DipToCurrent((int) (10)),__c.DipToCurrent((int) (5)),(int) (_panel.getWidth()-__c.DipToCurrent((int) (20))),(int) (_panel.getHeight()-__c.DipToCurrent((int) (10))));
_imgplayed = new ImageViewWrapper();
_imgplayed.Initialize(ba,"");
_panel.AddView((View)(_imgplayed.getObject()),(int) (_panel.getWidth()-__c.DipToCurrent((int) (48))),(int) ((_panel.getHeight()-48)/(double)2),__c.DipToCurrent((int) (48)),(int) (48));
return "";
}
/**
 * Wrappers are created here but not initialized; _initialize and _setuplayout do that.
 * playingIndex starts at 0 and is set to -1 in _initialize.
 */
public String  _class_globals() throws Exception{
_btnbeginn = new ButtonWrapper();
_btnhalt = new ButtonWrapper();
_btnpause = new ButtonWrapper();
_pnlplayer = new PanelWrapper();
_btnplaymp3 = new ButtonWrapper();
imgPlay = new ImageViewWrapper();
imgPause = new ImageViewWrapper();
imgStop = new ImageViewWrapper();
imgBegin = new ImageViewWrapper();
imgDelete = new ImageViewWrapper();
imgMove = new ImageViewWrapper();
bmPlay = new CanvasWrapper.BitmapWrapper();
bmPause = new CanvasWrapper.BitmapWrapper();
bmStop = new CanvasWrapper.BitmapWrapper();
bmBegin = new CanvasWrapper.BitmapWrapper();
bmDelete = new CanvasWrapper.BitmapWrapper();
bmArrow = new CanvasWrapper.BitmapWrapper();
_cbmp3laufend = new CompoundButtonWrapper.CheckBoxWrapper();
_barmp3volume = new SeekBarWrapper();
mediaPlayer = new MediaPlayerWrapper();
positionTimer = new Timer();
_lblplayerheader = new LabelWrapper();
_barmp3position = new SeekBarWrapper();
songList = new UltimateListViewWrapper();
panelWidth = 0;
playlist = new List();
offsetX = 0;
offsetY = 0;
playerNumber = 0;
layoutPanel = new PanelWrapper();
_btndelete = new ButtonWrapper();
_btnmove = new ButtonWrapper();
_c_pad_2 = (int) (0+__c.DipToCurrent((int) (6)));
_lblmp3akttitel = new LabelWrapper();
volume = 0f;
_lblmp3position = new LabelWrapper();
trackDuration = 0;
paused = false;
playingIndex = 0;
_lblmp3volume = new LabelWrapper();
headerTextSize = (int) (28);
checkTextSize = (int) (18);
volumeTextSize = (int) (14);
positionTextSize = (int) (14);
titleTextSize = (int) (18);
_lblmp3volproz = new LabelWrapper();
return "";
}
//Hilfsroutine: Wandelt Sekunden in das Format MM:SS um
public String  _formattime(int _seconds) throws Exception{
int _minutes = 0;
int _secs = 0;
_secs = (int) (_seconds%60);
_minutes = (int) (_seconds/(double)60);
return __c.NumberFormat(_minutes,(int) (2),(int) (0))+":"+__c.NumberFormat(_secs,(int) (2),(int) (0));
}
//Deaktiviert alle Steuerelemente und leert den Titel
public String  _disablecontrols() throws Exception{
_btnbeginn.setEnabled(__c.False);
_btnplaymp3.setEnabled(__c.False);
_btnpause.setEnabled(__c.False);
_btnhalt.setEnabled(__c.False);
_btndelete.setEnabled(__c.False);
_btnmove.setEnabled(__c.False);
_lblmp3akttitel.setText(BA.ObjectToCharSequence(""));
return "";
}
//Liefert den PK (Primärschlüssel) des aktuell ausgewählten Songs
public long  _getselectedpk() throws Exception{
int _index = 0;
String[] _arr = null;
_arr = new String[(int) (0)];
Arrays.fill(_arr,"");
_index = _getselectedindex();
_arr = (String[])(playlist.Get(_index));
return (long) Double.parseDouble(_arr[(int) (0)]);
}
//Liefert den aktuellen Wert der Loop-Checkbox
public int  _getloopflag() throws Exception{
return _cbmp3laufend.getChecked() ? 1 : 0;
}
//Ermittelt den Index des aktuell ausgewählten Songs in der Liste
public int  _getselectedindex() throws Exception{
List _selectedindices = null;
_selectedindices = new List();
_selectedindices.Initialize();
_selectedindices = songList.GetSelectedIDs();
if (_selectedindices.getSize()>0) { 
return (int) (BA.ObjectToNumber(_selectedindices.Get((int) (0))));
 }else {
return (int) (-1);
 }
}
//Aktualisiert die Liste der Songs und wählt das vorher aktive Element wieder aus
public String  _refreshlist() throws Exception{
int _selectedindex = 0;
int _countitems = 0;
int _numberofitems = 0;
_selectedindex = _getselectedindex();
_countitems = playlist.getSize();
songList.ClearContent(ba);
songList.BulkAddItems(_countitems,"ROWPLAYER",0);
songList.RefreshContent();
_numberofitems = songList.NumberOfItems();
if (_numberofitems>0) { 
if (_selectedindex!=-1) { 
if (_selectedindex<_numberofitems-1) { 
songList.SetSelected(_selectedindex,__c.True);
 }else {
songList.SetSelected((int) (_numberofitems-1),__c.True);
 };
 }else {
songList.SetSelected((int) (0),__c.True);
 };
 };
return "";
}
//Liefert die aktuelle Lautstärke als Prozentwert
public int  _getvolumepercent() throws Exception{
return (int) (volume*100.0F);
}
/**
 * Sets up the media player with the MediaPlayer1 prefix, the empty playlist and a 1000 ms timer
 * with the timer1 prefix; the timer stays off until playback starts.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
mediaPlayer.Initialize2(ba,"MediaPlayer1");
playlist.Initialize();
positionTimer.Initialize(ba,"timer1",(long) (1000));
playingIndex = (int) (-1);
return "";
}
//Prüft, ob der ausgewählte Track bereits gespielt wurde
public boolean  _isselectedrowplayed() throws Exception{
int _index = 0;
String[] _arr = null;
_arr = new String[(int) (0)];
Arrays.fill(_arr,"");
_index = _getselectedindex();
_arr = (String[])(playlist.Get(_index));
if ((_arr[(int) (2)]).equals(BA.NumberToString(1))) { 
return __c.True;
 }else {
return __c.False;
 }
}
//Prüft, ob gerade abgespielt wird
public boolean  _isplaying() throws Exception{
return mediaPlayer.IsPlaying();
}
//Initialisiert die Beschriftungen mit Standardwerten
public String  _initlabels() throws Exception{
String _temptext = "";
_lblmp3akttitel.setText(BA.ObjectToCharSequence(""));
_lblmp3position.setText(BA.ObjectToCharSequence(""));
_barmp3position.setValue((int) (0));
_disablecontrols();
_temptext = "00:00 (00:00)\n"+main._translation.GetText("2311")+" 00:00";
_lblmp3position.setText(BA.ObjectToCharSequence(_temptext));
return "";
}
//Am Titelende: bei gesetzter Checkbox wird der Titel entfernt und der nächste gestartet
public String  _mediaplayer1_complete() throws Exception{
int _index = 0;
boolean _nonexttrack = false;
if ((_lblmp3akttitel.getText()).equals("") == false) { 
positionTimer.setEnabled(__c.False);
_initlabels();
// Read before the removal so it can be corrected for the shorter list.
_index = _getselectedindex();
if (_getloopflag()==1) { 
// Relies on playingIndex still pointing at the finished song at this point.
playlist.RemoveAt(playingIndex);
if (playlist.getSize()>0) { 
_btnplaymp3.setEnabled(__c.True);
_btndelete.setEnabled(__c.True);
_btnmove.setEnabled(__c.True);
_nonexttrack = __c.False;
// If the selection falls past the end and was the finished row, there is no next track
// (_nonexttrack). For example, with 3 rows, playing and selected 2, after removal the
// index is 2, so row 1 is selected and nothing starts.
if (_index==playlist.getSize()) { 
if (_index==playingIndex) { 
_nonexttrack = __c.True;};
_index = (int) (_index-1);
 };
songList.ClearContent(ba);
songList.BulkAddItems(playlist.getSize(),"ROWPLAYER",0);
songList.RefreshContent();
songList.SetSelected(_index,__c.True);
if (__c.Not(_nonexttrack)) { 
if (_loadcurrentsong()) { 
mediaPlayer.Play();
_enablecontrols();
_markselectedplayed();
 };
 }else {
playingIndex = (int) (-1);
 };
 }else {
songList.ClearContent(ba);
_disablecontrols();
playingIndex = (int) (-1);
 };
 }else {
playingIndex = (int) (-1);
_btnplaymp3.setEnabled(__c.True);
_btndelete.setEnabled(__c.True);
_btnmove.setEnabled(__c.True);
 };
 };
return "";
}
//Stoppt eine laufende Wiedergabe und startet sie neu, falls Titel vorhanden sind
public String  _resetplayback() throws Exception{
if (_isplaying()) { 
_btnhalt_click();
 };
if (playlist.getSize()>0) { 
_btnplaymp3_click();
 };
return "";
}
//Startet den aktuellen Song neu
public String  _restarttrack() throws Exception{
_btnbeginn_click();
return "";
}
//Verschiebt eine Zeile innerhalb der Liste und behält die korrekte Markierung
public String  _moverow(int _aktionrow,int _movedtoindex) throws Exception{
Object _obj = null;
_obj = playlist.Get(_aktionrow);
if (_aktionrow==playingIndex) { 
playingIndex = _movedtoindex;
 }else if(playingIndex>-1) { 
if (_aktionrow<playingIndex && _movedtoindex>=playingIndex) { 
playingIndex = (int) (playingIndex-1);
 };
if (_aktionrow>playingIndex && _movedtoindex<=playingIndex) { 
playingIndex = (int) (playingIndex+1);
 };
 };
// Inserts before removing. Moving up, the insert pushes the original down one, hence
// RemoveAt(_aktionrow+1): [A,B,C,D] moving 3 to 1 gives [A,D,B,C]. Moving down inserts after the
// target, then removing the original shifts the copy into place: 0 to 2 gives [B,C,A,D].
if (_aktionrow>_movedtoindex) { 
playlist.InsertAt(_movedtoindex,_obj);
playlist.RemoveAt((int) (_aktionrow+1));
 }else {
playlist.InsertAt((int) (_movedtoindex+1),_obj);
playlist.RemoveAt(_aktionrow);
 };
songList.ClearContent(ba);
songList.BulkAddItems(playlist.getSize(),"ROWPLAYER",0);
songList.RefreshContent();
songList.SetSelected(_movedtoindex,__c.True);
return "";
}
//Gibt den MediaPlayer frei
public String  _releaseplayer() throws Exception{
mediaPlayer.Release();
return "";
}
//Setzt den Loop Flag für die Wiederholung
public String  _setloopflag(int _flag) throws Exception{
if (_flag==1) { 
_cbmp3laufend.setChecked(__c.True);
 }else {
_cbmp3laufend.setChecked(__c.False);
 };
return "";
}
//Lädt das Player-Layout in das Panel und ordnet die Steuerelemente an
public String  _setuplayout(PanelWrapper _mainpanel,int _spielerbackcolor,int _playerno,int _ploopflag,int _offsetx,int _offsety,int _pvolume) throws Exception{
int _buttonwidth = 0;
offsetX = _offsetx;
offsetY = _offsety;
playerNumber = _playerno;
volume = (float) (_pvolume/(double)100.0);
layoutPanel.Initialize(ba,"");
// The panel just initialized is replaced by the caller's panel, so the layout and all later views
// go into _mainpanel.
layoutPanel = _mainpanel;
panelWidth = _mainpanel.getWidth();
layoutPanel.LoadLayout("MP3Player",ba);
_pnlplayer.setColor(_spielerbackcolor);
_pnlplayer.setWidth(panelWidth);
_lblplayerheader.setText(BA.ObjectToCharSequence("Player "+BA.NumberToString(_playerno)));
// Six buttons and seven gaps fill the width: 720 px with a 12 px gap gives (720-84)/6 = 106 px per
// button.
_buttonwidth = (int) ((panelWidth-7*_c_pad_2)/(double)6);
_btnplaymp3.setWidth(_buttonwidth);
_btnpause.setWidth(_buttonwidth);
_btnhalt.setWidth(_buttonwidth);
_btnbeginn.setWidth(_buttonwidth);
_btndelete.setWidth(_buttonwidth);
_btnmove.setWidth(_buttonwidth);
// Left edges step by one button plus one gap, in the order begin, play, pause, stop, delete, move.
_btnbeginn.setLeft(_c_pad_2);
_btnplaymp3.setLeft((int) (_c_pad_2*2+_buttonwidth));
_btnpause.setLeft((int) (_c_pad_2*3+2*_buttonwidth));
_btnhalt.setLeft((int) (_c_pad_2*4+3*_buttonwidth));
_btndelete.setLeft((int) (_c_pad_2*5+4*_buttonwidth));
_btnmove.setLeft((int) (_c_pad_2*6+5*_buttonwidth));
// Bars and loop box line up with the pause button and end 10 px before the right edge.
_barmp3volume.setLeft(_btnpause.getLeft());
_barmp3position.setLeft(_btnpause.getLeft());
_barmp3volume.setWidth((int) (panelWidth-_barmp3volume.getLeft()-10));
_barmp3position.setWidth((int) (panelWidth-_barmp3position.getLeft()-10));
_lblmp3akttitel.setWidth((int) (panelWidth-2*_lblmp3akttitel.getLeft()));
_cbmp3laufend.setLeft(_barmp3volume.getLeft());
if (_ploopflag==1) { 
_cbmp3laufend.setChecked(__c.True);
 }else {
_cbmp3laufend.setChecked(__c.False);
 };
bmPlay.Initialize(__c.File.getDirAssets(),"play22x24.png");
imgPlay.Initialize(ba,"");
imgPlay.setBitmap(bmPlay.getObject());
bmPause.Initialize(__c.File.getDirAssets(),"pause20x24.png");
imgPause.Initialize(ba,"");
imgPause.setBitmap(bmPause.getObject());
bmStop.Initialize(__c.File.getDirAssets(),"stop24x24.png");
imgStop.Initialize(ba,"");
imgStop.setBitmap(bmStop.getObject());
bmBegin.Initialize(__c.File.getDirAssets(),"begin24x20.png");
imgBegin.Initialize(ba,"");
imgBegin.setBitmap(bmBegin.getObject());
bmDelete.Initialize(__c.File.getDirAssets(),"deleteLW.png");
imgDelete.Initialize(ba,"");
imgDelete.setBitmap(bmDelete.getObject());
// Der Pfeil zeigt zum jeweils anderen Player
if (playerNumber==1) { 
bmArrow.Initialize(__c.File.getDirAssets(),"right24x24.png");
 }else {
bmArrow.Initialize(__c.File.getDirAssets(),"left24x24.png");
 };
imgMove.Initialize(ba,"");
imgMove.setBitmap(bmArrow.getObject());
// Each 70 px icon is centred on its button: a 106 px button at left 130 gets its icon at
// 130+(106-70)/2 = 148.
layoutPanel.AddView((View)(imgPlay.getObject()),(int) (_btnplaymp3.getLeft()+(_btnplaymp3.getWidth()-70)/(double)2),(int) (_btnplaymp3.getTop()+(_btnplaymp3.getHeight()-70)/(double)2),(int) (70),(int) (70));
layoutPanel.AddView((View)(imgPause.getObject()),(int) (_btnpause.getLeft()+(_btnpause.getWidth()-70)/(double)2),(int) (_btnpause.getTop()+(_btnpause.getHeight()-70)/(double)2),(int) (70),(int) (70));
layoutPanel.AddView((View)(imgStop.getObject()),(int) (_btnhalt.getLeft()+(_btnhalt.getWidth()-70)/(double)2),(int) (_btnhalt.getTop()+(_btnhalt.getHeight()-70)/(double)2),(int) (70),(int) (70));
layoutPanel.AddView((View)(imgBegin.getObject()),(int) (_btnbeginn.getLeft()+(_btnbeginn.getWidth()-70)/(double)2),(int) (_btnbeginn.getTop()+(_btnbeginn.getHeight()-70)/(double)2),(int) (70),(int) (70));
layoutPanel.AddView((View)(imgDelete.getObject()),(int) (_btndelete.getLeft()+(_btndelete.getWidth()-70)/(double)2),(int) (_btndelete.getTop()+(_btndelete.getHeight()-70)/(double)2),(int) (70),(int) (70));
layoutPanel.AddView((View)(imgMove.getObject()),(int) (_btnmove.getLeft()+(_btnmove.getWidth()-70)/(double)2),(int) (_btnmove.getTop()+(_btnmove.getHeight()-70)/(double)2),(int) (70),(int) (70));
// Runs only now because _initlist reads panelWidth, offsetX and offsetY set above.
_initlist();
_setvolume(volume);
// Maximum of 100 until _loadcurrentsong sets it to the track length in milliseconds.
_barmp3position.setMax((int) (100));
_lblplayerheader.setTextSize((float) (headerTextSize*main._fontscale));
_cbmp3laufend.setTextSize((float) (checkTextSize*main._fontscale));
_lblmp3volume.setTextSize((float) (volumeTextSize*main._fontscale));
_lblmp3position.setTextSize((float) (positionTextSize*main._fontscale));
_lblmp3volproz.setTextSize((float) (volumeTextSize*main._fontscale));
_lblmp3akttitel.setTextSize((float) (titleTextSize*main._fontscale));
// The percent label ends as far from the right edge as the title label starts from the left, on
// the loop box's row.
_lblmp3volproz.setLeft((int) (panelWidth-_lblmp3volproz.getWidth()-_lblmp3akttitel.getLeft()));
_lblmp3volproz.setTop(_cbmp3laufend.getTop());
return "";
}
//Setzt die übersetzten Beschriftungen
public String  _initlabelstext() throws Exception{
String _temptext = "";
_cbmp3laufend.setText(BA.ObjectToCharSequence(main._translation.GetText("2308")));
_lblmp3volume.setText(BA.ObjectToCharSequence(main._translation.GetText("2310")));
_temptext = "00:00 (00:00)\n"+main._translation.GetText("2311")+" 00:00";
_lblmp3position.setText(BA.ObjectToCharSequence(_temptext));
return "";
}
//Zeigt die Lautstärke in Prozent an
public String  _setvolumepercent(int _value) throws Exception{
_lblmp3volproz.setText(BA.ObjectToCharSequence(BA.NumberToString(_value)+"%"));
return "";
}
//Setzt die Lautstärke des Players und den Wert des Lautstärkereglers
public String  _setvolume(float _volume1) throws Exception{
volume = _volume1;
mediaPlayer.SetVolume(_volume1,_volume1);
_barmp3volume.setMax((int) (100));
_barmp3volume.setValue((int) (_volume1*100.0F));
_setvolumepercent((int) (_volume1*100.0F));
return "";
}
//Setzt 1 beim aktuellem Track bei gespielt
public String  _markselectedplayed() throws Exception{
String[] _arr = null;
_arr = new String[(int) (0)];
Arrays.fill(_arr,"");
_arr = (String[])(playlist.Get(playingIndex));
_arr[(int) (2)] = BA.NumberToString(1);
playlist.RemoveAt(playingIndex);
playlist.InsertAt(playingIndex,(Object)(_arr));
songList.RefreshContent();
return "";
}
//Hilfsroutine: Aktualisiert Zeitanzeige und Seek Bar
public String  _updateposition() throws Exception{
int _rtotalseconds = 0;
int _rposition = 0;
int _rseconds = 0;
String _ractual = "";
String _rtotal = "";
String _rtext = "";
_rtotalseconds = (int) (trackDuration/(double)1000);
_rposition = mediaPlayer.getPosition();
_rseconds = (int) (_rposition/(double)1000);
_ractual = _formattime(_rseconds);
_rtotal = _formattime(_rtotalseconds);
_rtext = _ractual+" ("+_rtotal+")\n"+main._translation.GetText("2311")+" "+_formattime((int) (_rtotalseconds-_rseconds));
_lblmp3position.setText(BA.ObjectToCharSequence(_rtext));
_barmp3position.setValue(_rposition);
return "";
}
//Versucht den aktuellen Song zu laden – falls vorhanden
public boolean  _loadcurrentsong() throws Exception{
SQL.CursorWrapper _cursor = null;
long _pk = 0L;
String _filepath = "";
String _filename = "";
String _title = "";
_cursor = new SQL.CursorWrapper();
_pk = _getselectedpk();
_cursor.setObject(main._database.ExecQuery("SELECT * FROM sortedtexts WHERE PK="+BA.NumberToString(_pk)));
if (_cursor.getRowCount()==0) { 
_cursor.Close();
common1._showmessagebox(ba,main._translation.GetText("2312"),main._translation.GetText("11"),main._translation.GetText("7"),"","",common1._loadthemebitmap(ba,"warning"));
playingIndex = (int) (-1);
return __c.False;
 }else {
_cursor.setPosition((int) (0));
_filepath = _cursor.GetString("MP3Pfad");
_filename = _cursor.GetString("MP3Name");
_title = _cursor.GetString("Titel");
_cursor.Close();
mediaPlayer.Load(_filepath,_filename);
trackDuration = mediaPlayer.getDuration();
_barmp3position.setMax(trackDuration);
_barmp3position.setValue((int) (0));
_updateposition();
_lblmp3akttitel.setText(BA.ObjectToCharSequence(_title));
playingIndex = _getselectedindex();
return __c.True;
 }
}
//Legt die Songliste an und fügt sie dem Layout hinzu
public String  _initlist() throws Exception{
int[] _layoutcolumnwidths = null;
_layoutcolumnwidths = new int[(int) (1)];
_layoutcolumnwidths[(int) (0)] = panelWidth;
songList.Initialize(ba,(byte) (0),(int) (0),"","ULVPlayerEvent");
songList.AddRowLayout("ROWPLAYER","Cell_RowLayoutCreatorPlayer","Cell_RowContentFillerPlayer",offsetX,(byte) (_layoutcolumnwidths.length),_layoutcolumnwidths,offsetY,__c.Colors.Gray,__c.True);
songList.setSelectionMode(1);
songList.setAtLeastOneSelection(__c.True);
layoutPanel.AddView((View)(songList.getObject()),(int) (0),_pnlplayer.getHeight(),(int) (__c.PerXToCurrent((float) (50),ba)+0.5*main._c_pad_1),(int) (__c.PerYToCurrent((float) (100),ba)-main._c_tabhostheight-_pnlplayer.getHeight()));
_refreshlist();
return "";
}
/**
 * Same as pressing stop, but only when the player reports it is playing.
 */
public String  _stopifplaying() throws Exception{
if (_isplaying()) { 
_btnhalt_click();
 };
return "";
}
//Timer-Event: Aktualisiert Position und Seek Bar
public String  _timer1_tick() throws Exception{
_updateposition();
return "";
}
public String  _ulvplayerevent_cellclick(long _index,byte _subindex,int _position,PanelWrapper _cellpanel) throws Exception{
return "";
}
/**
 * A long press tints the cell and starts dragging that row; the drop arrives in
 * _ulvplayerevent_dropped.
 */
public String  _ulvplayerevent_celllongclick(long _index,byte _subindex,int _position,PanelWrapper _cellpanel) throws Exception{
_cellpanel.setColor(__c.Colors.RGB((int) (199),(int) (199),(int) (255)));
songList.StartDrag(_position,__c.True,(ConcreteViewWrapper[])(__c.Null));
return "";
}
/**
 * Redraws first, then _moverow reorders the playlist, adjusts playingIndex and selects the target
 * row.
 */
public String  _ulvplayerevent_dropped(ConcreteViewWrapper _cell,int _fromindex,int _toindex) throws Exception{
songList.RefreshContent();
_moverow(_fromindex,_toindex);
return "";
}
/**
 * Only stores the sender and reports SubNotFound for every sub name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
	BA.senderHolder.set(sender);
	return BA.SubDelegator.SubNotFound;
}
}
