/*
 * Lets greenDAO store a List<DownInfo> property as one JSON text column using Gson, and rebuilds
 * the list from that text on load.
 */
package com.obviren.university.app.rxdownload.download.bean.downInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obviren.university.app.rxdownload.download.DownInfo;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DownInfoResultListConverter implements PropertyConverter<List<DownInfo>, String> {
  public DownInfoResultListConverter() {
  }

  @Override
  public String convertToDatabaseValue(List<DownInfo> entityProperty) {
    // Null and empty lists are both stored as null, so an empty list reads back as null rather
    // than empty.
    return entityProperty != null && entityProperty.size()!=0 ? new Gson().toJson(entityProperty) : null;
  }

  @Override
  public List<DownInfo> convertToEntityProperty(String databaseValue) {
    if(databaseValue == null) {
      return null;
    } else {
      TypeToken<List<DownInfo>> token = new TypeToken<List<DownInfo>>()
      {
      };
      return new Gson().fromJson(databaseValue, token.getType());
    }
  }
}
