/*
 * Callback that receives the location and indoor flags together in one call.
 */
package app.core;

interface FlagsListener
{
  public abstract void onFlagsChanged(boolean locationEnabled, boolean indoorEnabled);
}
