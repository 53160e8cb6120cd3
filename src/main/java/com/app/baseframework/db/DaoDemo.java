/*
 * Runs a fixed sequence of DaoWrapper calls on the ImageViewEntity table. It inserts two entities,
 * queries them by builder, raw where clause and key, updates them as a list, as varargs and
 * singly, then deletes by key, by query and everything, and finally checks existence. A single
 * QueryBuilder is shared by the lookup, delete and exists steps.
 */
package com.app.baseframework.db;

import com.app.baseframework.db.dao.ImageViewDao;
import com.app.baseframework.db.entity.ImageViewEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DaoDemo {

    public void daoDemoTest() {
        DaoWrapper daoWrapper = OperationDb.getInstance().setDaoWrapper(ImageViewEntity.class);
        ImageViewEntity imageViewEntity=new ImageViewEntity();
        imageViewEntity.setUnicode("1111111");
        imageViewEntity.setUrl("http//111111");
        imageViewEntity.setBackOne("one");
        // insertOrReplace overwrites a row with the same key instead of failing on a duplicate, so
        // rerunning the demo does not throw here.
        daoWrapper.insertOrReplace(imageViewEntity);

        ImageViewEntity imageViewEntity1=new ImageViewEntity();
        imageViewEntity1.setUnicode("222222");
        imageViewEntity1.setUrl("http//2222222");
        imageViewEntity1.setBackOne("two");
        daoWrapper.insertOrReplace(imageViewEntity1);

        List<ImageViewEntity> list;

        QueryBuilder queryBuilder=daoWrapper.getQueryBuilder();
        queryBuilder.where(ImageViewDao.Properties.Unicode.eq("123456"));
        daoWrapper.findDataList(queryBuilder);

        // Raw SQL fragment; the ? is bound to the argument passed with it.
        String whereCond="where url=?";
        daoWrapper.findData(whereCond,"http//111111");

        daoWrapper.findByKey("http//111111");

        daoWrapper.findSingleData(queryBuilder);
        imageViewEntity.setBackOne("测试one");
        imageViewEntity1.setBackTwo("测试two");

        list=new ArrayList<>();
        list.add(imageViewEntity);
        list.add(imageViewEntity1);

        daoWrapper.updateInTx(list);

        daoWrapper.updateInTx(imageViewEntity,imageViewEntity1);
        daoWrapper.update(imageViewEntity);

        daoWrapper.deleteByKey("10");

        daoWrapper.delelte(queryBuilder);

        // After deleteAll the table is empty, so the exists call below runs against no rows.
        daoWrapper.deleteAll();

        daoWrapper.exists(queryBuilder);
    }
}
