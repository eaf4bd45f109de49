package de.fensavio.musicbook;

import anywheresoftware.b4a.BA;

// A module of the app that is not part of this code base; the files use only its type _tspan.
public class editor {
public static class _tspan{
public boolean IsInitialized;
public String art;
public int start;
public int ende;
public String wert;
public void Initialize() {
IsInitialized = true;
art = "";
start = 0;
ende = 0;
wert = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
