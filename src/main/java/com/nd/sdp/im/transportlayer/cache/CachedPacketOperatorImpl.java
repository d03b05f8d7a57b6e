package com.nd.sdp.im.transportlayer.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.sdp.im.transportlayer.cache.greenGen.CachedPacketDao;
import com.nd.sdp.im.transportlayer.entity.CachedPacket;
import com.nd.sdp.im.transportlayer.packet.Packet;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The packet cache in the table of CachedPacketDao.
 */
public class CachedPacketOperatorImpl implements CachedPacketOperator {
    private static final String DB_NAME = "im_transport_packet.db";
    private final CachedPacketDao mDao;

    public CachedPacketOperatorImpl(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                CachedPacketDao.createTable(new StandardDatabase(db), true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        Database db = new StandardDatabase(helper.getWritableDatabase());
        mDao = new CachedPacketDao(new DaoConfig(db, CachedPacketDao.class));
    }

    @Override
    public synchronized void save(Packet packet) {
        remove(packet.getSeq());
        mDao.insert(new CachedPacket(null, packet.getContent(), packet.getSeq(), packet.getType()));
    }

    @Override
    public synchronized void remove(int packetSeq) {
        mDao.queryBuilder().where(CachedPacketDao.Properties.packetSeq.eq(packetSeq))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public synchronized List<Packet> getAll() {
        List<Packet> packets = new ArrayList<>();
        for (CachedPacket cached : mDao.loadAll()) {
            packets.add(new Packet(cached.getPacketType(), cached.getPacketSeq(), cached.getPacketContent()));
        }
        return packets;
    }
}
