package com.dalmevio.im.ui.entity;

public class JSONAudioEntity extends JSONMessageEntity<AudioEntity> {
}
