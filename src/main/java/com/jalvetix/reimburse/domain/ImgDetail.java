/*
 * Serializable holder for an image's id, URL and type, with accessors generated by Lombok.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 相关图片内容
 */
@Data
public class ImgDetail implements Serializable {
    private int id;
    private String imgUrl;
    private String imgType;
}
