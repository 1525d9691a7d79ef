// Declares the framework's Surface as a parcelable for IP2PSRemote.setSurface.
package android.view;

parcelable Surface;
