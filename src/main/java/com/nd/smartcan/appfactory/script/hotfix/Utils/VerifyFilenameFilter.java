/*
 * Accepts every name that neither starts with a dot nor ends in .md5; for example, index.html
 * passes and a.md5 does not.
 */
package com.nd.smartcan.appfactory.script.hotfix.Utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 过滤出组件包中参与校验的文件（隐藏文件和校验文件本身除外）
 */
public class VerifyFilenameFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return !name.startsWith(".") && !name.endsWith(".md5");
    }
}
