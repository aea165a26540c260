/*
 * Declares the database settings as static constants only: a name, a schema version, the model
 * adapters that stand for the tables, and the migrations. No method runs here. Whatever sets up
 * the database reads these arrays.
 */
package com.briritor.cars.database;

import com.briritor.cars.database.migrations.CarMigration;
import com.briritor.cars.database.migrations.FriendMigration;
import com.briritor.cars.database.migrations.PlayerMigration;
import com.briritor.cars.database.migrations.ResultMigration;
import com.briritor.cars.database.migrations.TurnDropMigration;
import com.briritor.cars.models.Achievement$Adapter;
import com.briritor.cars.models.BaseCarsModel$Adapter;
import com.briritor.cars.models.Car$Adapter;
import com.briritor.cars.models.Category$Adapter;
import com.briritor.cars.models.Era$Adapter;
import com.briritor.cars.models.Friend$Adapter;
import com.briritor.cars.models.Leaderboard$Adapter;
import com.briritor.cars.models.Manufacture$Adapter;
import com.briritor.cars.models.Match$Adapter;
import com.briritor.cars.models.Player$Adapter;
import com.briritor.cars.models.Result$Adapter;
import com.briritor.cars.models.SeenTurn$Adapter;
import com.briritor.cars.models.ShopCategory$Adapter;
import com.briritor.cars.models.ShopItem$Adapter;
import com.briritor.cars.models.UserCar$Adapter;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * The app's database, read by FlowManager.init: file name (NAME + ".db"), version, the tables a
 * new install creates, and the migrations that bring a database of the previous version to this
 * one (run in this order).
 */
public class CarsDatabase {
    /**
     * Changing the name makes the app open a different .db file, and rows kept in the old file are
     * no longer read.
     */
    public static final String NAME = "Cars";
    /**
     * Every adapter's creation query is CREATE TABLE IF NOT EXISTS, so an existing table never
     * picks up a changed column list; such a change needs a higher version and a migration.
     */
    public static final int VERSION = 2;

    /**
     * There is one adapter per model class, including BaseCarsModel. A model left out of this
     * array gets no table on a new install.
     */
    public static final ModelAdapter<?>[] TABLES = {
            new Achievement$Adapter(), new BaseCarsModel$Adapter(), new Car$Adapter(),
            new Category$Adapter(), new Era$Adapter(), new Friend$Adapter(), new Leaderboard$Adapter(),
            new Manufacture$Adapter(), new Match$Adapter(), new Player$Adapter(), new Result$Adapter(),
            new SeenTurn$Adapter(), new ShopCategory$Adapter(), new ShopItem$Adapter(), new UserCar$Adapter()
    };

    /**
     * Both arrays are built once, when the class is first loaded, and every read of MIGRATIONS
     * returns the same objects.
     */
    public static final BaseMigration[] MIGRATIONS = {
            new CarMigration(), new FriendMigration(), new PlayerMigration(), new ResultMigration(),
            new TurnDropMigration()
    };
}
