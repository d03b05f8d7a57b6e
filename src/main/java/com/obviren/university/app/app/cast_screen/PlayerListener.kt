/*
 * Defines integer event codes and empty default callbacks for casting. Codes 1–3 cover search and
 * the dialog, and codes 10 and up cover playback. CastScreenDialog compares ScreenState.state
 * against searchSuccess, searchFailed and start. Every callback has an empty body, so implementers
 * override only the events they handle.
 */
package com.obviren.university.app.app.cast_screen

interface PlayerListener{
    companion object PlayerCodes{
        val searchSuccess = 1
        val searchFailed = 2
        val dismiss = 3

        //cast code
        val start = 10
        val pause = 11
        val stop = 12
        val loading = 20
        val completion = 21
        val error = 22
        val infoCode = 23
        val infoText = 24
        val seekComplete = 25
        val position = 26
        val volumeChanged = 27
        val seek = 28
        val other = 29
        /**
         * maxCode is 30, one above the highest other code, 29.
         */
        val maxCode = 30
    }

    fun onStart(){

    }

    fun onPause(){

    }

    fun onStop(){

    }

    fun onLoading(){

    }

    fun onCompletion(){

    }

    fun onError(what : Int,extra:Int){

    }

    fun onInfo(what : Int,extra:Int){

    }

    /**
     * This overload carries text, while the one above carries a numeric extra; the separate codes
     * infoCode and infoText match them.
     */
    fun onInfo(what:Int, text:String){

    }

    fun onSeekComplete(position:Int){

    }

    fun onPositionUpdate(position: Long,duration: Long){

    }

    fun onVolumeChanged(volume:Float){

    }
}
