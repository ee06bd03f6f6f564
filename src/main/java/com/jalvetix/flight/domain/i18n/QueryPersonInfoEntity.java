/*
 * Same shape as GetPersonInfoEntity: a PersonEntity list under data.
 */
package com.jalvetix.flight.domain.i18n;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class QueryPersonInfoEntity implements Serializable {

    private List<PersonEntity> data;
}
