// Stand-in for Baidu TTS's SpeechSynthesizer. The app only declares a field of this type
// (WaitDrivingActivity) and never creates or calls it, so the stand-in has no members.
package com.baidu.tts.client;

public class SpeechSynthesizer {
}
